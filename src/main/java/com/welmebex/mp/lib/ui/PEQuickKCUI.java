/*
 * Runs one screen of a card "quick open" flow, showing only the input rows whose two-letter codes
 * arrive in the launching intent. loadViewLayout reads the card and the code list, and
 * findViewById uses that list to choose the visible rows. The SMS button sends a code request
 * signed with MD5 and starts a countdown on the button. Submit walks the same code list to build a
 * pipe-separated "KEY=value" string, encodes it and maybe encrypts it, then posts it with an MD5
 * mac. The reply's sign status decides whether the user goes on to the pay screen or the bank
 * screen, or stays here with a toast.
 */
package com.welmebex.mp.lib.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welmebex.mp.lib.domain.CardInfo;
import com.welmebex.mp.lib.domain.PEQuickPayMsg;
import com.welmebex.mp.lib.domain.QuickKCSignMsg;
import com.welmebex.mp.lib.domain.QuickKCSmsMsg;
import com.welmebex.mp.lib.parser.QuickKCSignMsgParser;
import com.welmebex.mp.lib.parser.QuickPKCSmsMsgParser;
import com.welmebex.mp.lib.utils.Constant;
import com.welmebex.mp.lib.utils.KeyUtils;
import com.welmebex.mp.lib.utils.ToolsUtil;
import com.welmebex.mp.lib.views.SoftKeyBoardView;
import com.welmebex.mp.lib.views.TextViewCountDownTimer;
import com.welmebex.mp.lib.vo.RequestVO;
import com.welmebex.mp.pay.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 快捷开通
 */
public class PEQuickKCUI extends BaseUI {

	private EditText peEtCN; // 卡号
	private EditText peEtCT; // 卡类型
	private EditText peEtID; // 证件类型
	private EditText peEtIN; // 证件号码
	private EditText peEtCE; // 卡有效期
	private EditText peEtCH; // 持卡人姓名
	private EditText peEtCV; // 卡CVV/CVN
	private EditText peEtCP; // 银行卡密码
	private EditText peEtMN; // 手机号
	private EditText peEtMP; // 短信验证码
	private EditText peEtUI; // 开通标识
	private EditText peEtCD; // 开户地区
	private EditText peEtIS; // 性别
	private EditText peEtEM; // 电子邮件
	private EditText peEtUP; // 商户预留密码

	private LinearLayout peLyCN; // 卡号
	private LinearLayout peLyCT; // 卡类型
	private LinearLayout peLyID; // 证件类型
	private LinearLayout peLyIN; // 证件号码
	private LinearLayout peLyCE; // 卡有效期
	private LinearLayout peLyCH; // 持卡人姓名
	private LinearLayout peLyCV; // 卡CVV/CVN
	private LinearLayout peLyCP; // 银行卡密码
	private LinearLayout peLyMN; // 手机号
	private RelativeLayout peRlMP; // 获取短信验证码
	private LinearLayout peLyUI; // 开通标识
	private LinearLayout peLyCD; // 开户地区
	private LinearLayout peLyIS; // 性别
	private LinearLayout peLyEM; // 电子邮件
	private LinearLayout peLyUP; // 商户预留密码

	private Button peBtnMP; // 获取短信验证码
	private Button peBtnSubmit; // 提交

	private CardInfo cardInfo; // 卡信息
	/**
	 * Two-letter field codes read from the "quickkts" intent extra; their order sets both which
	 * rows are shown and the order of pairs in the sign string.
	 */
	private String[] signFields; // 快捷子数据域

	private String strCT; // 卡类型
	private String strID; // 证件类型
	private String strIS; // 性别

	/**
	 * Holds only the chosen month between the two expiry dialogs, then year followed by month once
	 * the year is picked.
	 */
	private String cardExpiry; // 卡有效期
	/**
	 * Rebuilt as a new Bundle on every getSignDate call, so it only reflects the most recent
	 * validation pass.
	 */
	private Bundle signDataBundle; // 子域数据, 后跳转到 PEQuickBankUI 使用

	private String v_mid; // 商户号
	private String v_oid; // 订单号
	private String encStr; // 加密方式

	/**
	 * Set once the SMS button passes checkMN, whatever the server later replies; submit is refused
	 * until it is true.
	 */
	private boolean isSmsSend; // 短信是否发送

	private String v_phone; // 手机号
	private String smsCode; // 短信验证码

	@Override
	protected void processLogic() {

	}

	@Override
	protected void setListener() {
		peBtnMP.setOnClickListener(this);
		peBtnSubmit.setOnClickListener(this);
		peEtID.setOnClickListener(this);
		peEtIS.setOnClickListener(this);

		peEtCV.setOnClickListener(this);
		peEtCP.setOnClickListener(this);
		peEtCE.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Branches by view id; the row EditTexts listed here open pickers or a soft keyboard view
		// instead of plain typing.
		int viewId = v.getId();
		if (viewId == R.id.peEtID) { // 证件类型

			idTypeInput();
		} else if (viewId == R.id.peEtCE) { // 卡有效期

			cardCEInput();
		} else if (viewId == R.id.peEtCV) { // 信用卡背面的安全码

			cardCvnInput();
		} else if (viewId == R.id.peEtCP) { // 银行卡密码

			cardPwdInput();
		} else if (viewId == R.id.peEtIS) { // 性别

			genderInput();
		} else if (viewId == R.id.peBtnMP) { // 获取短信验证码

			if (checkMN()) {
				// The flag is set right after the request is issued, so a failed send still counts
				// as sent for the submit check.
				sendKCSms();
				isSmsSend = true;
			}
		} else if (viewId == R.id.peBtnSubmit) { // 提交
			// checkSubmit runs before the SMS checks, so a missing visible field is reported first
			// and signDataBundle is refreshed even when submit later stops.
			if (checkSubmit()) {
				if (!isSmsSend) { // 短信是否已经发送
					toast("请先发送短信!");
				} else { // 获取用户输入的短信验证码
					smsCode = peEtMP.getText().toString().trim();
					if (TextUtils.isEmpty(smsCode)) {
						toast("请输入短信验证码!");
					} else {
						if (checkSms()) { // 校验手机号格式
							goKc(); // 开始网络请求
						}
					}
				}
			}
		}
	}

	/**
	 * Validates the phone field's trimmed text with ToolsUtil.isMobile and toasts on failure;
	 * unlike checkMN, this check does not remove inner spaces.
	 */
	private boolean checkSms() {
		boolean flag = false;

		String strSms = peEtMN.getText().toString().trim();

		if (ToolsUtil.isMobile(strSms)) {
			flag = true;
		} else {
			toast("请输入正确的手机号");
		}

		return flag;
	}

	private void genderInput() { // 性别

		new AlertDialog.Builder(PEQuickKCUI.this).setItems(KeyUtils.getGender(), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Turns the 0-based picker index into a 1-based code string, e.g. the second entry
				// (which = 1) gives "2".
				strIS = which + 1 + ""; // `which` 从 0 开始, 所以此处加 1
				peEtIS.setText(KeyUtils.getGender()[which]); // 设置性别男女
			}
		}).show();
	}

	private void cardCvnInput() { // 信用卡背面的安全码

		// Input for the security code goes through SoftKeyBoardView bound to peEtCV rather than
		// the system keyboard.
		new SoftKeyBoardView(PEQuickKCUI.this, peEtCV, "请输入银行卡背面的安全码");
	}

	protected void cardPwdInput() { // 银行卡密码

		new SoftKeyBoardView(PEQuickKCUI.this, peEtCP, "请输入银行卡密码");
	}

	private void cardCEInput() { // 卡有效期

		// Two chained dialogs: picking a month opens the year dialog, and only the year pick
		// writes the field. For month MM and year YYYY the field shows "MM/YYYY" and cardExpiry
		// becomes "YYYYMM".
		new AlertDialog.Builder(PEQuickKCUI.this).setTitle("卡有效期(月份)").setItems(KeyUtils.getMM(), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 设置月份
				cardExpiry = KeyUtils.getMM()[which];
				// This inner listener reads cardExpiry, so it relies on the month having been
				// stored just above before this dialog is shown.
				new AlertDialog.Builder(PEQuickKCUI.this).setTitle("卡有效期(年份)").setItems(KeyUtils.getYY4(), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) { // 设置年份
						peEtCE.setText(cardExpiry + "/" + KeyUtils.getYY4()[which]); // 设置卡有效期,
																						// 用于显示

						cardExpiry = KeyUtils.getYY4()[which] + cardExpiry; // 设置好卡有效期, 用于签名
					}

				}).show();
			}
		}).show();
	}

	private void idTypeInput() { // 证件类型

		new AlertDialog.Builder(PEQuickKCUI.this).setTitle("请选择证件类型").setItems(KeyUtils.getIDS(), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Pads with a leading zero, e.g. the third entry (which = 2) gives "03"; the first
				// nine entries give two-digit codes.
				strID = "0" + (which + 1); // `which` 从 0 开始, 所以加 1, 前面补 0
				peEtID.setText(KeyUtils.getIDS()[which]);
			}
		}).show();
	}

	/**
	 * Succeeds only when getSignDate returns a non-empty string. Its side effects are a toast
	 * naming the first empty required field and a rebuilt signDataBundle.
	 */
	private boolean checkSubmit() {
		boolean flag = false;

		String strSignData = getSignDate();
		if (!TextUtils.isEmpty(strSignData)) {
			flag = true;
		}

		return flag;
	}

	private void goKc() {
		// Sends the signed open request; the parser may return either an open-status message or a
		// pay message, so the callback checks the runtime type.
		RequestVO reqVo = new RequestVO();
		reqVo.context = context;
		reqVo.requestDataMap = getQuickKCSignMap();

		reqVo.requestUrl = Constant.IP.concat(Constant.urlQuickKCSign);
		reqVo.xmlParser = new QuickKCSignMsgParser();

		getDataFromServer(reqVo, new DataCallback<Object>() {

			@Override
			public void processData(Object obj, boolean success) {
				// Any other object, null included, matches neither branch and is dropped without a
				// toast.
				if (obj instanceof QuickKCSignMsg) {
					quickKcSign((QuickKCSignMsg) obj);
				} else if (obj instanceof PEQuickPayMsg) {
					quickPay((PEQuickPayMsg) obj);
				}
			}
		});
	}

	/**
	 * Goes to PEPayResultUI only when status is "0" and isFlag() is true. A non-"0" status shows
	 * the server's description, and a null message shows the generic server error.
	 */
	protected void quickPay(PEQuickPayMsg quickPayMsg) {
		if (quickPayMsg == null) { // 是否为空
			toast(getString(R.string.server_error));
		} else {
			log(quickPayMsg.toString());
			if (!"0".equals(quickPayMsg.getStatus())) { // 是否支付成功
				toast(quickPayMsg.getStatusdesc()); // 支付失败
			} else { // 支付成功
				if (quickPayMsg.isFlag()) { // 签名正确

					Intent intent = new Intent(PEQuickKCUI.this, PEPayResultUI.class);
					intent.putExtra("peQuickPayMsg", quickPayMsg);
					startActivity(intent);

				} else { // 签名错误
					toast(getString(R.string.data_verify_error));
				}
			}
		}
	}

	/**
	 * Acts only on status "0". Sign status "1" opens PEQuickPayUI with no extras, "2" opens
	 * PEQuickBankUI with the data below, "3" and unknown values only toast.
	 */
	protected void quickKcSign(QuickKCSignMsg msg) {
		if (msg == null) {
			toast(getString(R.string.server_error));
		} else { // 服务器连接正常
			log(msg.toString());
			if (!"0".equals(msg.getStatus())) { // 数据处理异常
				toast(msg.getStatusdesc());
			} else {

				if ("0".equals(msg.getStatus())) {

					Intent intent = new Intent();

					// "1" 已经开通
					// "2" 未开通
					// "3" 开通失败

					if ("1".equals(msg.getSignstatus())) { // 已经开通

						intent.setClass(PEQuickKCUI.this, PEQuickPayUI.class);
						startActivity(intent);

					} else if ("2".equals(msg.getSignstatus())) { // 未开通

						intent.setClass(PEQuickKCUI.this, PEQuickBankUI.class);
						// The receiving screen must read these exact keys, including the
						// mixed-case "cardINfo".
						intent.putExtra("cardINfo", cardInfo);
						intent.putExtra("QuickKCSignMsg", msg);
						
						// 子域数据
						intent.putExtra("signDataBundle", signDataBundle);
						
						// 签名域数据, 以 Bundle 方式传递
						Bundle bundle = new Bundle();
						// Calls the whole build again from the current field values rather than
						// reusing the map sent in goKc, then copies every entry into a Bundle for
						// the next screen.
						HashMap<String, String> map = getQuickKCSignMap();
						for (Map.Entry<String, String> entry : map.entrySet()) {
							bundle.putString(entry.getKey(), entry.getValue());
						}
						intent.putExtra("quickSignSmsMap", bundle);
						
						startActivity(intent);

					} else if ("3".equals(msg.getSignstatus())) { // 开通失败
						toast("开通失败!");
					} else { // 未定义状态
						toast("未定义状态" + msg.getSignstatus());
					}

				} else {
					toast(msg.getStatusdesc());
				}

			}
		}
	}

	/**
	 * Relies on getSignDate returning a non-null string, which the submit path has already checked
	 * through checkSubmit. The sign string is URL-encoded with the platform default charset, then,
	 * by Constant.infoEncType, left as is ("0" or other values), RSA-encrypted ("1"), or
	 * URL-encoded again as GBK and DES-encrypted ("2").
	 */
	private HashMap<String, String> getQuickKCSignMap() {

		String v_infoenctype = Constant.infoEncType; // 待加密域参数签名加密类型
		String signData = getSignDate(); // 待加密域参数签名原始串
		signData = URLEncoder.encode(signData);

		// 签名信息加密
		if (!"0".equals(v_infoenctype)) {
			if ("1".equals(v_infoenctype)) { // RSA
				signData = KeyUtils.getRSAEncrypt(PEQuickKCUI.this, signData);
			} else if ("2".equals(v_infoenctype)) { // DES
				try {
					signData = KeyUtils.getDESEncrypt(URLEncoder.encode(signData, "gbk")); // 加密
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		HashMap<String, String> hashMap = new HashMap<String, String>();

		hashMap.put("v_mid", v_mid); // 商户号
		hashMap.put("v_oid", v_oid); // 订单号
		hashMap.put("v_cardno", cardInfo.getCardno()); // 签约卡号
		hashMap.put("v_infoenctype", v_infoenctype); // 加密类型,
														// "0"=>不需要加密, "1"=>RSA加密,
														// "2"=>des加密
		hashMap.put("v_enctype", encStr); // 卡号加密方式
		hashMap.put("v_signdata", signData); // 签名数据域
		hashMap.put("v_smscode", smsCode); // 短信验证码

		// 签名校验
		String mac_src = v_mid + v_oid + cardInfo.getCardno() + encStr + signData + smsCode; // 参数待签名原始串, 须按此顺序组串
		String v_mac = KeyUtils.getMD5Str(mac_src); // MD5 签名
		hashMap.put("v_mac", v_mac);

		return hashMap;
	}

	private void sendKCSms() {
		// 1分钟倒计时
		TextViewCountDownTimer timerCount = new TextViewCountDownTimer(60000,1000, peBtnMP);
		timerCount.start();
		
		RequestVO reqVo = new RequestVO();
		reqVo.context = context;
		reqVo.requestDataMap = getKCSmsMap();

		reqVo.requestUrl = Constant.ip.concat(Constant.urlQuickKCSms);

		reqVo.xmlParser = new QuickPKCSmsMsgParser();

		// Checks the reply in order: a null reply means connection failure, then the isFlag()
		// check, then status "0", and last sendstatus "0" for a successful send.
		getDataFromServer(reqVo, new DataCallback<QuickKCSmsMsg>() {

			@Override
			public void processData(QuickKCSmsMsg quickKCSmsMsg, boolean success) {
				if (quickKCSmsMsg == null) {
					toast("服务器连接异常!");
				} else {
					log(quickKCSmsMsg.toString());
					if (quickKCSmsMsg.isFlag()) {
						if ("0".equals(quickKCSmsMsg.getStatus())) {
							if ("0".equalsIgnoreCase(quickKCSmsMsg.getStatus()) && "0".equalsIgnoreCase(quickKCSmsMsg.getSendstatus())) {
								toast("短信发送成功!");
							} else {
								toast("短信发送失败!");
							}
						} else {
							toast("数据处理异常");
						}
					} else {
						toast("数据校验异常");
					}
				}
			}
		});
	}

	/**
	 * Reads v_phone as checkMN stored it, so checkMN must run first; the mac covers v_mid, v_oid
	 * and v_phone in that order.
	 */
	private HashMap<String, String> getKCSmsMap() {
		HashMap<String, String> hashMap = new HashMap<String, String>();

		hashMap.put("v_mid", v_mid);
		hashMap.put("v_oid", v_oid);
		hashMap.put("v_phone", v_phone);

		String mac_src = v_mid + v_oid + v_phone;
		String v_mac = KeyUtils.getMD5Str(mac_src);
		hashMap.put("v_mac", v_mac);

		return hashMap;
	}

	/**
	 * Builds "KEY=value" pairs joined by "|" in signFields order and copies most values into
	 * signDataBundle. The first empty required field gives a toast, stops the loop and makes the
	 * method return null. For codes CN, ID and MN the result is "CN=<card number>|ID=<id
	 * code>|MN=<phone>".
	 */
	protected String getSignDate() {
		String str = null;
		StringBuffer buffer = new StringBuffer();
		signDataBundle = new Bundle();
		boolean flag = true;

		for (String ps : signFields) {
			if ("CN".equals(ps)) { // 卡号
				// The card number comes from cardInfo, not the masked field, and is not checked
				// for emptiness.
				buffer.append("CN=").append(cardInfo.getCardno().toString().trim()).append("|");
			} else if ("CT".equals(ps)) { // 卡类型

				if (TextUtils.isEmpty(peEtCT.getText().toString().trim())) {
					toast("卡类型不能为空");
					flag = false;
					break;
				}

				// Emptiness is checked on the field text, which initViews fills from the card
				// type, but the value written is strCT, set from the same card in loadViewLayout.
				buffer.append("CT=").append(strCT).append("|");

				signDataBundle.putString("CT", strCT);
			} else if ("ID".equals(ps)) { // 证件类型

				if (TextUtils.isEmpty(peEtID.getText().toString().trim())) {
					toast("证件类型不能为空");
					flag = false;
					break;
				}

				buffer.append("ID=").append(strID).append("|");

				signDataBundle.putString("ID", strID);
			} else if ("IN".equals(ps)) { // 证件号码

				if (TextUtils.isEmpty(peEtIN.getText().toString().trim())) {
					toast("证件号码不能为空");
					flag = false;
					break;
				} else {
					// Beyond being non-empty, the number must pass ToolsUtil.isCardNumber.
					if (!ToolsUtil.isCardNumber(peEtIN.getText().toString().trim())) {
						toast("请输入正确身份证号码!");
						flag = false;
						break;
					}
				}

				buffer.append("IN=").append(peEtIN.getText().toString().trim()).append("|");

				signDataBundle.putString("IN", peEtIN.getText().toString().trim());
			} else if ("CE".equals(ps)) { // 卡有效期
				if (TextUtils.isEmpty(peEtCE.getText().toString().trim())) {
					toast("卡有效期不能为空");
					flag = false;
					break;
				}

				// Writes the year-then-month form built by the expiry dialogs, not the "MM/YYYY"
				// text shown in the field.
				buffer.append("CE=").append(cardExpiry).append("|");

				signDataBundle.putString("CE", cardExpiry);
			} else if ("CV".equals(ps)) { // 卡CVV/CVN
				if (TextUtils.isEmpty(peEtCV.getText().toString().trim())) {
					toast("卡CVV/CVN不能为空");
					flag = false;
					break;
				}

				buffer.append("CV=").append(peEtCV.getText().toString().trim()).append("|");

				signDataBundle.putString("CV", peEtCV.getText().toString().trim());
			} else if ("CP".equals(ps)) { // 银行卡密码

				if (TextUtils.isEmpty(peEtCP.getText().toString().trim())) {
					toast("卡密码不能为空");
					flag = false;
					break;
				}

				buffer.append("CP=").append(peEtCP.getText().toString().trim()).append("|");

				signDataBundle.putString("CP", peEtCP.getText().toString().trim());
			} else if ("MN".equals(ps)) { // 手机号
				if (TextUtils.isEmpty(peEtMN.getText().toString().trim())) {
					toast("手机号码不能为空");
					flag = false;
					break;
				}

				buffer.append("MN=").append(peEtMN.getText().toString().trim()).append("|");

				signDataBundle.putString("MN", peEtMN.getText().toString().trim());
			} else if ("CH".equals(ps)) { // 持卡人姓名

				if (TextUtils.isEmpty(peEtCH.getText().toString().trim())) {
					toast("姓名不能为空");
					flag = false;
					break;
				}

				String strCH = peEtCH.getText().toString().trim(); // 姓名

				buffer.append("CH=").append(strCH).append("|");

				signDataBundle.putString("CH", strCH);
			} else if ("UI".equals(ps)) { // 开通标识, 不加入签名数据

			} else if ("CD".equals(ps)) { // 开户地区

				if (TextUtils.isEmpty(peEtCD.getText().toString().trim())) {
					toast("账户地区不能为空");
					flag = false;
					break;
				}

				buffer.append("CD=").append(peEtCD.getText().toString().trim()).append("|");

				signDataBundle.putString("CD", peEtCD.getText().toString().trim());
			} else if ("IS".equals(ps)) { // 性别

				if (TextUtils.isEmpty(peEtIS.getText().toString().trim())) {
					toast("性别不能为空");
					flag = false;
					break;
				}
				buffer.append("IS=").append(strIS).append("|");

				signDataBundle.putString("IS", strIS);
			} else if ("EM".equals(ps)) { // 电子邮件

				if (TextUtils.isEmpty(peEtEM.getText().toString().trim())) {
					toast("电子邮件不能为空");
					flag = false;
					break;
				}

				buffer.append("EM=").append(peEtEM.getText().toString().trim()).append("|");

				signDataBundle.putString("EM", peEtEM.getText().toString().trim());
			} else if ("UP".equals(ps)) { // 商户预留密码

				if (TextUtils.isEmpty(peEtUP.getText().toString().trim())) {
					toast("商户支付密码不能为空");
					flag = false;
					break;
				}

				buffer.append("UP=").append(peEtUP.getText().toString().trim()).append("|");

				signDataBundle.putString("UP", peEtUP.getText().toString().trim());
			} else if ("MP".equals(ps)) { // 短信验证码

				if (TextUtils.isEmpty(peEtMP.getText().toString().trim())) {
					toast("短信验证码不能为空");
					flag = false;
					break;
				}

				// The SMS code goes into the sign string but, unlike the other fields, not into
				// signDataBundle.
				buffer.append("MP=").append(peEtMP.getText().toString().trim()).append("|");
			}
		}

		// An empty buffer, such as a list holding only "UI" or no codes, also returns null, so
		// submit stops without a toast.
		if (flag && buffer.length() != 0) {
			// Only one trailing "|" is removed; every pair added above ends with one.
			buffer.deleteCharAt(buffer.lastIndexOf("|"));
			str = buffer.toString();
		}

		return str;
	}

	private boolean checkMN() { // 检查手机号
		// Inner spaces are removed as well as outer ones, so digits typed in groups become one
		// run. v_phone is overwritten even when the result is empty.
		v_phone = peEtMN.getText().toString().trim().replaceAll(" ", "");
		boolean flag = true;

		if (TextUtils.isEmpty(v_phone)) {
			toast("手机号不能为空");
			peEtMN.requestFocus();
			flag = false;
		}

		return flag;
	}

	@Override
	protected void findViewById() {
		// 布局
		peLyCN = (LinearLayout) findView(R.id.peLyCN);
		peLyCT = (LinearLayout) findView(R.id.peLyCT);
		peLyID = (LinearLayout) findView(R.id.peLyID);
		peLyIN = (LinearLayout) findView(R.id.peLyIN);
		peLyCE = (LinearLayout) findView(R.id.peLyCE);
		peLyCV = (LinearLayout) findView(R.id.peLyCV);
		peLyCP = (LinearLayout) findView(R.id.peLyCP);
		peLyMN = (LinearLayout) findView(R.id.peLyMN);
		peLyCH = (LinearLayout) findView(R.id.peLyCH);
		peLyUI = (LinearLayout) findView(R.id.peLyUI);
		peLyCD = (LinearLayout) findView(R.id.peLyCD);
		peLyIS = (LinearLayout) findView(R.id.peLyIS);
		peLyEM = (LinearLayout) findView(R.id.peLyEM);
		peLyUP = (LinearLayout) findView(R.id.peLyUP);
		peRlMP = (RelativeLayout) findView(R.id.peRlMP);

		// Runs between the two lookup blocks because it needs only the layouts; initViews must
		// come after the EditText lookups since it writes into peEtCN and peEtCT.
		goneViews();

		// 显示信息
		peEtCN = (EditText) findView(R.id.peEtCN);
		peEtCT = (EditText) findView(R.id.peEtCT);
		peEtID = (EditText) findView(R.id.peEtID);
		peEtIN = (EditText) findView(R.id.peEtIN);
		peEtCE = (EditText) findView(R.id.peEtCE);
		peEtCV = (EditText) findView(R.id.peEtCV);
		peEtCP = (EditText) findView(R.id.peEtCP);
		peEtMN = (EditText) findView(R.id.peEtMN);
		peEtCH = (EditText) findView(R.id.peEtCH);
		peEtUI = (EditText) findView(R.id.peEtUI);
		peEtCD = (EditText) findView(R.id.peEtCD);
		peEtIS = (EditText) findView(R.id.peEtIS);
		peEtEM = (EditText) findView(R.id.peEtEM);
		peEtUP = (EditText) findView(R.id.peEtUP);
		peEtMP = (EditText) findView(R.id.peEtMP);

		peBtnMP = (Button) findView(R.id.peBtnMP);
		peBtnSubmit = (Button) findView(R.id.peBtnSubmit);

		// 显示
		initViews();

	}

	/**
	 * Resets every row to hidden except the phone row and the SMS-code row, which stay visible
	 * whatever the code list holds.
	 */
	private void goneViews() {
		peLyCN.setVisibility(View.GONE);
		peLyCT.setVisibility(View.GONE);
		peLyID.setVisibility(View.GONE);
		peLyIN.setVisibility(View.GONE);
		peLyCE.setVisibility(View.GONE);
		peLyCV.setVisibility(View.GONE);
		peLyCP.setVisibility(View.GONE);
		peLyMN.setVisibility(View.VISIBLE);
		peLyCH.setVisibility(View.GONE);
		peLyUI.setVisibility(View.GONE);
		peLyCD.setVisibility(View.GONE);
		peLyIS.setVisibility(View.GONE);
		peLyEM.setVisibility(View.GONE);
		peLyUP.setVisibility(View.GONE);
		peRlMP.setVisibility(View.VISIBLE);
	}

	private void initViews() {
		// Uses signFields and cardInfo, so loadViewLayout must have set them before findViewById
		// runs.
		for (String ps : signFields) {
			if ("CN".equals(ps)) { // 卡号
				peLyCN.setVisibility(View.VISIBLE);
				String strCN = cardInfo.getCardno();
				// Only the displayed text is masked; getSignDate and the request map use the full
				// number from cardInfo.
				strCN = KeyUtils.getCardNoMask(strCN); // 加掩码

				peEtCN.setText(strCN);
			} else if ("CT".equals(ps)) { // 卡类型
				// The card-type row stays hidden, but its text is filled so the emptiness check in
				// getSignDate passes.
				peLyCT.setVisibility(View.GONE);
				peEtCT.setText(cardInfo.getCardtype());
			} else if ("ID".equals(ps)) { // 证件类型
				peLyID.setVisibility(View.VISIBLE);
			} else if ("IN".equals(ps)) { // 证件号码
				peLyIN.setVisibility(View.VISIBLE);
			} else if ("CE".equals(ps)) { // 卡有效期
				peLyCE.setVisibility(View.VISIBLE);
			} else if ("CV".equals(ps)) { // 卡CVV/CVN
				peLyCV.setVisibility(View.VISIBLE);
			} else if ("CP".equals(ps)) { // 银行卡密码
				peLyCP.setVisibility(View.VISIBLE);
			} else if ("MN".equals(ps)) { // 手机号
				peLyMN.setVisibility(View.VISIBLE);
			} else if ("CH".equals(ps)) { // 持卡人姓名
				peLyCH.setVisibility(View.VISIBLE);
			} else if ("UI".equals(ps)) { // 开通标识, 不显示

			} else if ("CD".equals(ps)) { // 开户地区
				peLyCD.setVisibility(View.VISIBLE);
			} else if ("IS".equals(ps)) { // 性别
				peLyIS.setVisibility(View.VISIBLE);
			} else if ("EM".equals(ps)) { // 电子邮件
				peLyEM.setVisibility(View.VISIBLE);
			} else if ("UP".equals(ps)) { // 商户预留密码
				peLyUP.setVisibility(View.VISIBLE);
			} else if ("MP".equals(ps)) { // 短信验证码
				peRlMP.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.payease_ui_mp_quick_no_kt);

		// Both extras come from the launching screen; signFields under "quickkts" drives the
		// layout and the sign string.
		cardInfo = (CardInfo) getIntent().getSerializableExtra("cardInfo");
		signFields = getIntent().getStringArrayExtra("quickkts");

		if (cardInfo != null) {
			log(cardInfo.toString());
		}

		// Merchant, order, card encryption type and card type are set only when a code list is
		// present, and that path reads cardInfo without a null check.
		if (signFields != null) {
			v_mid = Constant.detail.getMid();
			v_oid = Constant.detail.getOid();
			encStr = cardInfo.getEnctype(); // 加密方式
			strCT = cardInfo.getCardtype();
		}
	}
}
