/*
 * Signing, encryption and form-option helpers for the payment pages. getMD5Str produces the
 * HmacMD5 signature under Constant.md5Key, which the reply parsers compare through getMd5ReStr.
 * DES encryption uses Constant.desKey, and RSA goes through RSATools. The remaining methods mask
 * card numbers, split service data and build date, option and order-number strings.
 */
package com.welmebex.mp.lib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.welmebex.mp.lib.vo.SignData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 签名、加密及输入选项工具
 */
public class KeyUtils {

	/** 有效期年份的可选个数 */
	private static final int YEAR_COUNT = 10;

	/**
	 * 生成签名串: 以商户 MD5 密钥(Constant.md5Key)对原始串做 HmacMD5, 输出小写十六进制.
	 */
	public static String getMD5Str(String src) {
		try {
			Mac mac = Mac.getInstance("HmacMD5");
			mac.init(new SecretKeySpec(Constant.md5Key.getBytes("UTF-8"), "HmacMD5"));
			byte[] digest = mac.doFinal(src.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes positive, so each byte prints as exactly
				// two hex digits and the 16-byte digest gives 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 验证应答报文的签名
	 * @param src 参与签名的原始串
	 * @param sign 报文中的签名
	 * @return 签名一致时为 true
	 */
	public static boolean getMd5ReStr(String src, String sign) {
		// When signing fails, getMD5Str returns null and equalsIgnoreCase(null) is false, so a
		// failed signature never verifies. Case differences in sign are ignored.
		return sign != null && sign.equalsIgnoreCase(getMD5Str(src));
	}

	/**
	 * 以商户 DES 密钥(Constant.desKey)加密, 结果为 Base64 串
	 */
	public static String getDESEncrypt(String src) {
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESKeySpec(Constant.desKey.getBytes("UTF-8"))));
			return Base64.encodeToString(cipher.doFinal(src.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 以支付平台公钥(assets 中的证书)RSA 加密
	 */
	public static String getRSAEncrypt(Context context, String src) {
		return RSATools.enRsaDerStr(context, src);
	}

	/**
	 * 卡号掩码: 保留前 6 位和后 4 位, 中间以 * 代替
	 */
	public static String getCardNoMask(String cardNo) {
		if (cardNo == null || cardNo.length() <= 10) {
			return cardNo;
		}
		StringBuilder sb = new StringBuilder(cardNo.substring(0, 6));
		// Appends length minus 10 stars. For example, 6222021234567890 becomes 622202******7890.
		// Null, and numbers of 10 digits or fewer, come back unchanged.
		for (int i = 10; i < cardNo.length(); i++) {
			sb.append('*');
		}
		return sb.append(cardNo.substring(cardNo.length() - 4)).toString();
	}

	/**
	 * 解析卡信息中的服务数据, 格式为 kt=0|kc=CN,MN,CP|zf=CN,MP
	 * (kt: 开通/验证状态, kc: 开通时需填写的项, zf: 支付时需填写的项)
	 * @return 没有 kt 时为 null
	 */
	public static SignData getSignData(String servicedata) {
		if (TextUtils.isEmpty(servicedata)) {
			return null;
		}
		SignData signData = new SignData();
		for (String item : servicedata.split("\\|")) {
			int index = item.indexOf('=');
			// Items without '=' are skipped. Keys are trimmed and matched case-insensitively, and
			// a repeated key overwrites the earlier value.
			if (index < 0) {
				continue;
			}
			String key = item.substring(0, index).trim();
			String value = item.substring(index + 1).trim();
			if ("kt".equalsIgnoreCase(key)) {
				signData.setKt(value);
			} else if ("kc".equalsIgnoreCase(key)) {
				signData.setKcs(value.split(","));
			} else if ("zf".equalsIgnoreCase(key)) {
				signData.setZfs(value.split(","));
			}
		}
		// For kt=0|kc=CN,MN,CP|zf=CN,MP this gives kt 0, kcs CN, MN, CP and zfs CN, MP.
		return signData.getKt() == null ? null : signData;
	}

	/** 性别选项, 序号加 1 为提交值 */
	public static String[] getGender() {
		return new String[] { "男", "女" };
	}

	/** 证件类型选项, "0" + (序号 + 1) 为提交值 */
	public static String[] getIDS() {
		return new String[] { "身份证", "军官证", "护照", "回乡证", "台胞证", "警官证", "士兵证" };
	}

	/** 有效期月份 01-12 */
	public static String[] getMM() {
		String[] mm = new String[12];
		for (int i = 0; i < 12; i++) {
			mm[i] = String.format("%02d", i + 1);
		}
		return mm;
	}

	/** 有效期年份, 两位, 从今年起 */
	public static String[] getYY() {
		String[] yy = getYY4();
		for (int i = 0; i < yy.length; i++) {
			// getYY4 builds a new array on each call, so cutting its years to their last two
			// digits in place touches no shared state.
			yy[i] = yy[i].substring(2);
		}
		return yy;
	}

	/** 有效期年份, 四位, 从今年起 */
	public static String[] getYY4() {
		int year = Calendar.getInstance().get(Calendar.YEAR);
		String[] yy = new String[YEAR_COUNT];
		// Gives the current year and the nine after it, since YEAR_COUNT is 10.
		for (int i = 0; i < YEAR_COUNT; i++) {
			yy[i] = String.valueOf(year + i);
		}
		return yy;
	}

	/** 当天日期 yyyyMMdd */
	public static String getYMD() {
		return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
	}

	/**
	 * 生成订单号: 日期-商户号-时分秒
	 */
	public static String createOrderID(String mid) {
		return getYMD() + "-" + mid + "-" + new SimpleDateFormat("HHmmss", Locale.CHINA).format(new Date());
	}
}
