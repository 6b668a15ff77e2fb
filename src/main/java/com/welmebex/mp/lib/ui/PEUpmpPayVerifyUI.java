/*
 * Runs the second check step of a UnionPay card payment. It reads the card, a debit-card flag and
 * a list of required field codes from the launching Intent, then shows only the input rows those
 * codes name. On submit it validates the entries, encrypts the sensitive ones and posts them to
 * the sign-pay endpoint with an MD5 MAC, opening the pay result screen on a verified success.
 * initViews reads cardInfo, isJJK and kcs, so loadViewLayout must run before findViewById.
 */
package com.welmebex.mp.lib.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welmebex.mp.lib.domain.CardInfo;
import com.welmebex.mp.lib.domain.PEUpmpVerifySignMsg;
import com.welmebex.mp.lib.domain.PEUpmpVerifySmsMsg;
import com.welmebex.mp.lib.parser.PEUpmpVerifySignMsgParser;
import com.welmebex.mp.lib.parser.PEUpmpVerifySmsMsgParser;
import com.welmebex.mp.lib.utils.Constant;
import com.welmebex.mp.lib.utils.DESTools;
import com.welmebex.mp.lib.utils.KeyUtils;
import com.welmebex.mp.lib.utils.RSATools;
import com.welmebex.mp.lib.utils.ToolsUtil;
import com.welmebex.mp.lib.views.SoftKeyBoardView;
import com.welmebex.mp.lib.vo.RequestVO;
import com.welmebex.mp.pay.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 银联支付二次校验页面
 */
public class PEUpmpPayVerifyUI extends BaseUI {
	/**
	 * Row containers keyed by the server's field codes: CN card number, ID id type, IN id number,
	 * CE expiry, CV security code, CP card password, MN phone, CH cardholder name; peRlMP is the
	 * SMS code row.
	 */
	private LinearLayout peLyCN, peLyID, peLyIN, peLyCE, peLyCV, peLyCP, peLyMN, peLyCH;
	private RelativeLayout peRlMP;
	private EditText peEtCN, peEtID, peEtIN, peEtCE, peEtCV, peEtCP, peEtMN, peEtCH, peEtMP;
	protected String strID = "";
	private Button peBtnMP, peBtnSubmit;
	/**
	 * After cardCEInput completes, ce holds the year followed by the month. The other strings are
	 * copied from the inputs by checkVisaSubmitParam and read later by getUpmpVerifySignMap.
	 */
	private String ce = "", chStr = "", inStr = "", cvStr = "", cpStr = "", mnStr = "";
	private String mpStr = "", encType = "", cnStr = "";
	private String v_mid, v_oid;
	private CardInfo cardInfo;
	/**
	 * Codes of the fields the server requires, such as "MN" or "CE". Each code makes one row
	 * visible and is validated on submit.
	 */
	private String[] kcs;

	/**
	 * When true, the layout shows only the card password and phone rows and ignores kcs, although
	 * checkVisaSubmitParam still validates by kcs.
	 */
	private boolean isJJK = false;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.payease_ui_mp_upmp_verify);
		// 获取参数
		cardInfo = (CardInfo) getIntent().getSerializableExtra("cardInfo");
		cnStr = cardInfo.getCardno();
		encType = cardInfo.getEnctype();

		// The "jjk" extra defaults to false when absent.
		isJJK = getIntent().getBooleanExtra("jjk", false);
		kcs = getIntent().getStringArrayExtra("kcs");

		if (cardInfo != null) {

			log(cardInfo.toString());

			v_mid = cardInfo.getMid();
			v_oid = cardInfo.getOid();
			if (kcs == null) {

			}
		}
	}

	@Override
	protected void findViewById() {

		peLyCN = (LinearLayout) findView(R.id.peLyCN);
		peLyID = (LinearLayout) findView(R.id.peLyID);
		peLyIN = (LinearLayout) findView(R.id.peLyIN);
		peLyCE = (LinearLayout) findView(R.id.peLyCE);
		peLyCV = (LinearLayout) findView(R.id.peLyCV);
		peLyCP = (LinearLayout) findView(R.id.peLyCP);
		peLyMN = (LinearLayout) findView(R.id.peLyMN);
		peLyCH = (LinearLayout) findView(R.id.peLyCH);
		peRlMP = (RelativeLayout) findView(R.id.peRlMP);

		peEtCN = (EditText) findView(R.id.peEtCN);
		peEtID = (EditText) findView(R.id.peEtID);
		peEtIN = (EditText) findView(R.id.peEtIN);
		peEtCE = (EditText) findView(R.id.peEtCE);
		peEtCV = (EditText) findView(R.id.peEtCV);
		peEtCP = (EditText) findView(R.id.peEtCP);
		peEtMN = (EditText) findView(R.id.peEtMN);
		peEtCH = (EditText) findView(R.id.peEtCH);
		peEtMP = (EditText) findView(R.id.peEtMP);
		peBtnMP = (Button) findView(R.id.peBtnMP);
		peBtnSubmit = (Button) findView(R.id.peBtnSubmit);
		// Every row is hidden first so that initViews only has to make the required ones visible.
		goneView();

		initViews();
	}

	private void goneView() {
		peLyCN.setVisibility(View.GONE);
		peLyID.setVisibility(View.GONE);
		peLyIN.setVisibility(View.GONE);
		peLyCE.setVisibility(View.GONE);
		peLyCV.setVisibility(View.GONE);
		peLyCP.setVisibility(View.GONE);
		peLyMN.setVisibility(View.GONE);
		peLyCH.setVisibility(View.GONE);
		peRlMP.setVisibility(View.GONE);

	}

	private void initViews() {
		peLyCN.setVisibility(View.VISIBLE);
		if (isJJK) {
			peEtCN.setText(KeyUtils.getCardNoMask(cardInfo.getCardno()));
			peLyCP.setVisibility(View.VISIBLE);
			peLyMN.setVisibility(View.VISIBLE);
		} else {
			// Unknown codes are ignored, and a repeated code just sets the same row visible again.
			for (String kc : kcs) {
				if ("MN".equals(kc)) {
					peLyMN.setVisibility(View.VISIBLE);
				} else if ("CE".equals(kc)) {
					peLyCE.setVisibility(View.VISIBLE);
				} else if ("ID".equals(kc)) {
					peLyID.setVisibility(View.VISIBLE);
				} else if ("IN".equals(kc)) {
					peLyIN.setVisibility(View.VISIBLE);
				} else if ("CH".equals(kc)) {
					peLyCH.setVisibility(View.VISIBLE);
				} else if ("CV".equals(kc)) {
					peLyCV.setVisibility(View.VISIBLE);
				} else if ("CP".equals(kc)) {
					peLyCP.setVisibility(View.VISIBLE);
				}
			}
		}
		// 无需做短信校验
		peEtMP.setText("test");
		// The SMS row is prefilled and then hidden. The non-empty check in checkVisaSubmitParam
		// therefore passes, and the prefilled value is later sent as an empty code.
		peRlMP.setVisibility(View.GONE);

		// Both branches show the masked card number, while the unmasked cnStr is what gets sent.
		peEtCN.setText(KeyUtils.getCardNoMask(cardInfo.getCardno()));
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void setListener() {
		// The ID, CE, CV and CP fields take clicks because they are filled through dialogs or
		// SoftKeyBoardView rather than typed.
		peBtnMP.setOnClickListener(this);
		peBtnSubmit.setOnClickListener(this);
		peEtID.setOnClickListener(this);
		peEtCE.setOnClickListener(this);
		peEtCV.setOnClickListener(this);
		peEtCP.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.peEtID) { // 证件类型输入

			idTypeInput();

		} else if (id == R.id.peEtCE) { // 卡有效期输入

			cardCEInput();

		} else if (id == R.id.peEtCV) {// 银行卡背面三位安全码输入

			cardCvnInput();

		} else if (id == R.id.peEtCP) {// 信用卡查询密码

			cardPwdInput();

		} else if (id == R.id.peBtnMP) {// 获取短信验证码按钮点击

			if (checkSms()) { // 手机验证
				sendSms();
			}

		} else if (id == R.id.peBtnSubmit) {// 确认支付按钮点击

			if (checkVisaSubmitParam()) {
				// The phone format is checked only when the phone row is visible, so a hidden
				// phone row does not block submission.
				if (peLyMN.getVisibility() != View.VISIBLE || checkSms()) {
					submitPayParam();// 提交短信等数据
				}
			}

		}
	}

	/**
	 * 提交支付相关参数
	 */
	private void submitPayParam() {
		RequestVO reqVo = new RequestVO();
		reqVo.context = context;
		reqVo.requestDataMap = getUpmpVerifySignMap();
		reqVo.requestUrl = Constant.IP.concat(Constant.urlUpmpSignPay);
		reqVo.xmlParser = new PEUpmpVerifySignMsgParser();

		// Outcomes are handled in order: a null bean shows a server error, then a non-"0" status
		// shows the server's description, then a failed signature flag shows a verify error. Only
		// a signed "0" reply opens PEPayResultUI with the bean.
		getDataFromServer(reqVo, new BaseUI.DataCallback<PEUpmpVerifySignMsg>() {

			@Override
			public void processData(PEUpmpVerifySignMsg bean, boolean isSuccess) {
				// 数据未获取到
				if (bean == null) {
					toast(getString(R.string.server_error));
					// 获取到了数据
				} else {
					log(bean.toString());

					// 是否执行成功
					if (!"0".equals(bean.getStatus())) {
						// 返回错误信息
						toast(bean.getStatusdesc());
					} else {
						// 校验参数
						if (!bean.isFlag()) {

							toast(getString(R.string.data_verify_error));
						} else {

							Intent intent = new Intent(PEUpmpPayVerifyUI.this, PEPayResultUI.class);
							intent.putExtra("upmpVerifyPay", bean);
							startActivity(intent);
						}
					}
				}
			}
		});
	}

	private HashMap<String, String> getUpmpVerifySignMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		String v_infoenctype = Constant.infoEncType;

		// Strips the prefilled SMS value again, so it never enters v_smscode or the MAC.
		mpStr = "test".equals(mpStr) ? "" : mpStr;
		String cvVal = cvStr, ceVal = ce, cpVal = cpStr;
		// infoEncType "0" sends the CVN, expiry and password as typed, "1" RSA-encrypts them and
		// "2" DES-encrypts them. Empty values stay empty in every mode instead of being encrypted.
		if (!"0".equals(v_infoenctype)) {
			if ("1".equals(v_infoenctype)) {// 1:RSA加密
				cvVal = !"".equals(cvVal) ? RSATools.enRsaDerStr(PEUpmpPayVerifyUI.this, cvVal) : "";

				ceVal = !"".equals(ceVal) ? RSATools.enRsaDerStr(PEUpmpPayVerifyUI.this, ceVal) : "";

				cpVal = !"".equals(cpVal) ? RSATools.enRsaDerStr(PEUpmpPayVerifyUI.this, cpVal) : "";

			} else if ("2".equals(v_infoenctype)) {// 2:DES加密
				cvVal = !"".equals(cvVal) ? DESTools.encrypt("testtest", cvVal) : "";

				ceVal = !"".equals(ceVal) ? DESTools.encrypt("testtest", ceVal) : "";

				cpVal = !"".equals(cpVal) ? DESTools.encrypt("testtest", cpVal) : "";

			}

		}
		map.put("v_mid", v_mid);
		map.put("v_oid", v_oid);
		// The name is URL-encoded as UTF-8, so for example a space becomes "+". The encoded form
		// is stored back into chStr.
		chStr = "test".equals(chStr) ? "" : chStr;
		try {
			chStr = URLEncoder.encode(chStr, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		map.put("v_customername", chStr);
		map.put("v_cardno", cnStr);
		map.put("v_enctype", encType);
		map.put("v_card_cvv2", cvVal);
		map.put("v_card_expire", ceVal);
		map.put("v_idnumber", inStr);
		map.put("v_idtype", strID);
		map.put("v_phone", mnStr);
		map.put("v_card_pwd", cpVal);
		map.put("v_infoenctype", v_infoenctype);
		map.put("v_smscode", mpStr);
		// v_mac参数串 商户号 + 订单号+ 卡号 + 加密类型 +短信验证码
		String v_mac = KeyUtils.getMD5Str(v_mid + v_oid + cnStr + encType + mpStr);
		map.put("v_mac", v_mac);

		return map;
	}

	/**
	 * 支付前校验相关输入参数
	 * 
	 * @return
	 */
	private boolean checkVisaSubmitParam() {
		boolean flag = true;
		// Stops at the first failing code with one toast. CE and ID are only checked for text,
		// because their sent values (ce, strID) were already set by the dialogs.
		for (String kc : kcs) {
			if ("MN".equals(kc)) {
				mnStr = peEtMN.getText().toString().trim();
				if (TextUtils.isEmpty(mnStr)) {
					toast("手机号码不能为空!");
					flag = false;
					break;
				}
			} else if ("CE".equals(kc)) {
				if (TextUtils.isEmpty(peEtCE.getText().toString().trim())) {
					toast("请选择银行卡有效期！");
					flag = false;
					break;
				}
			} else if ("ID".equals(kc)) {
				if (TextUtils.isEmpty(peEtID.getText().toString().trim())) {
					toast("请选择证件类型！");
					flag = false;
					break;
				}
			} else if ("IN".equals(kc)) {
				inStr = peEtIN.getText().toString().trim();
				if (TextUtils.isEmpty(inStr)) {
					toast("请输入证件号码！");
					flag = false;
					break;
				} else if (!ToolsUtil.isCardNumber(peEtIN.getText().toString().trim())) {
					toast("请输入正确身份证号码!");
					flag = false;
					break;
				}
			} else if ("CH".equals(kc)) {
				chStr = peEtCH.getText().toString().trim();
				if (TextUtils.isEmpty(chStr)) {
					toast("持卡人姓名不能为空");
					flag = false;
					break;
				}
			} else if ("CV".equals(kc)) {
				cvStr = peEtCV.getText().toString().trim();
				if (TextUtils.isEmpty(cvStr)) {
					toast("请输入CVN2 码！");
					flag = false;
					break;
				}
			} else if ("CP".equals(kc)) {
				cpStr = peEtCP.getText().toString().trim();
				if (TextUtils.isEmpty(cpStr)) {
					toast("请输入银行卡密码！");
					flag = false;
					break;
				}
			}
		}

		// The SMS field is checked even after a failed code, so two toasts can appear; the result
		// is false either way.
		mpStr = peEtMP.getText().toString().trim();
		if (TextUtils.isEmpty(mpStr)) {
			toast("请输入短信验证码！");
			flag = false;
		} else {
			mpStr = "test".equals(mpStr) ? "" : mpStr;
		}

		return flag;
	}

	/**
	 * 银行卡背面三位安全码输入
	 */
	private void cardCvnInput() {
		// The SoftKeyBoardView object is not kept; it is given the target field and a prompt.
		new SoftKeyBoardView(PEUpmpPayVerifyUI.this, peEtCV, "请输入银行卡背面的安全码");
	}

	/**
	 * 信用卡查询密码
	 */
	protected void cardPwdInput() {
		new SoftKeyBoardView(PEUpmpPayVerifyUI.this, peEtCP, "请输入银行卡密码");
	}

	/**
	 * 卡有效期输入
	 */
	private void cardCEInput() {
		new AlertDialog.Builder(PEUpmpPayVerifyUI.this).setTitle("卡有效期(月份)").setItems(KeyUtils.getMM(), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Two dialogs chain here: the month pick opens the year list. For example, picking
				// "08" and then "27" shows 08/27 and leaves ce as "2708". Cancelling after the
				// month leaves ce holding only the month.
				ce = KeyUtils.getMM()[which];
				new AlertDialog.Builder(PEUpmpPayVerifyUI.this).setTitle("卡有效期(年份)").setItems(KeyUtils.getYY(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						peEtCE.setText(ce + "/" + KeyUtils.getYY()[which]);
						ce = KeyUtils.getYY()[which] + ce;
					}
				}).show();
			}
		}).show();
	}

	/**
	 * 证件类型输入
	 */
	private void idTypeInput() {
		new AlertDialog.Builder(PEUpmpPayVerifyUI.this).setTitle("请选择证件类型").setSingleChoiceItems(KeyUtils.getIDS(), 0, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				peEtID.setText(KeyUtils.getIDS()[which]);
				// The code is one-based with a leading zero: the first item gives "01" and the
				// third gives "03". The dialog cannot be cancelled, so an item must be picked.
				strID = "0" + (which + 1);
				dialog.dismiss();
			}
		}).setCancelable(false).show();
	}

	/**
	 * 提交短信相关参数
	 */
	private void sendSms() {
		RequestVO reqVo = new RequestVO();
		reqVo.context = context;
		reqVo.requestDataMap = getUpmpVerifySmsMap();
		reqVo.requestUrl = Constant.ip.concat(Constant.urlUpmpVerifySms);
		reqVo.xmlParser = new PEUpmpVerifySmsMsgParser();

		// This callback checks the signature flag before the status, the reverse of
		// submitPayParam. A sendstatus of "0" gives no toast, "1" reports that the SMS failed, and
		// any other value reports an undefined service.
		getDataFromServer(reqVo, new BaseUI.DataCallback<PEUpmpVerifySmsMsg>() {

			@Override
			public void processData(PEUpmpVerifySmsMsg bean, boolean isSuccess) {
				// 数据未获取到
				if (bean == null) {
					toast(getString(R.string.server_error));
					// 获取到了数据
				} else {
					log(bean.toString());
					// 校验参数
					if (!bean.isFlag()) {

						toast(getString(R.string.data_verify_error));
					} else {
						// 是否执行成功
						if (!"0".equals(bean.getStatus())) {
							// 返回错误信息
							toast(bean.getStatusdesc());
						} else {
							if (!"0".equals(bean.getSendstatus())) {

								if ("1".equals(bean.getSendstatus())) {

									toast(getString(R.string.sms_send_fail));
								} else {

									toast(getString(R.string.undefined_service));
								}
							}
						}
					}
				}
			}
		});
	}

	/**
	 * 获取短信参数
	 * 
	 * @return
	 */
	private HashMap<String, String> getUpmpVerifySmsMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("v_mid", v_mid);
		map.put("v_oid", v_oid);
		String v_phone = peEtMN.getText().toString().trim();
		map.put("v_phone", v_phone);
		// The MAC is the MD5 of merchant id, order id and phone concatenated in that order,
		// matching the three values put in the map.
		String v_mac = KeyUtils.getMD5Str(v_mid + v_oid + v_phone);
		map.put("v_mac", v_mac);

		return map;
	}

	/**
	 * 验证手机号码是否正确
	 * 
	 * @return
	 */
	private boolean checkSms() {
		boolean flag = true;
		// Only the phone format is checked here, with the result reported as a toast.
		if (!ToolsUtil.isMobile(peEtMN.getText().toString().trim())) {
			flag = false;
			toast("请输入正确的手机号");
		}
		return flag;
	}

}
