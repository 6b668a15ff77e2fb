/*
 * An Android screen that gathers the card-holder fields a quick-bank signing message asks for and
 * submits them to the server. loadViewLayout reads the card, the signing message, the SMS request
 * parameters and the already-known values from the intent. findViewById hides every input row,
 * then initViews shows only the rows for codes in kts that have no known value. On submit,
 * checkPay builds a pipe-delimited payload, getQuickBankSignMap encrypts it and adds an MD5 MAC,
 * and goBankKc posts it and routes the parsed reply to quickKcSign or quickPay.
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
import com.welmebex.mp.lib.parser.QuickKCBankSignMsgParser;
import com.welmebex.mp.lib.parser.QuickKCSignMsgParser;
import com.welmebex.mp.lib.utils.Constant;
import com.welmebex.mp.lib.utils.KeyUtils;
import com.welmebex.mp.lib.views.SoftKeyBoardView;
import com.welmebex.mp.lib.views.TextViewCountDownTimer;
import com.welmebex.mp.lib.vo.RequestVO;
import com.welmebex.mp.pay.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class PEQuickBankUI extends BaseUI {

	/**
	 * Card read from the intent; supplies the unmasked card number, the enctype and the service
	 * data used after signing succeeds.
	 */
	private CardInfo cardInfo;
	/**
	 * One input per two-letter field code, read back by checkPay when the payload is built.
	 */
	private EditText peEtCN, peEtCT, peEtID, peEtIN, peEtCE, peEtCV, peEtCP,
			peEtMN, peEtCH, peEtCD, peEtIS, peEtEM, peEtUP, peEtMP;
	/**
	 * Values already known for some field codes, keyed by code; its keys are copied into dataList.
	 */
	private Bundle signDataBundle;

	/**
	 * Coded values that checkPay sends in place of the display text: the ID type as "0" plus the
	 * index, the expiry as year then month, and the gender as the index plus one.
	 */
	protected String ceStr, idStr, isStr;
	private Button peBtnSubmit,peBtnMP;
	private EditText peEtUI;
	/**
	 * One row per field code; all start hidden and initViews shows those that need input.
	 */
	private LinearLayout peLyCN, peLyCT, peLyID, peLyIN, peLyCE, peLyCV, peLyCP, peLyMN,
			peLyCH, peLyUI, peLyCD, peLyIS, peLyEM, peLyUP;
	private RelativeLayout peRlMP;
	/**
	 * Request parameters for the SMS request, copied from the intent bundle and sent unchanged by
	 * sendKCSms.
	 */
	private HashMap<String, String> quickSignSmsMap;
	/**
	 * Field codes from the signing message's signdata split on commas; their order sets both row
	 * handling and payload order.
	 */
	private String[] kts;
	private QuickKCSignMsg ksSignMsg;
	/**
	 * A code present here has a prefilled value, so its row stays hidden.
	 */
	private ArrayList<String> dataList;
	private String encStr;
	/**
	 * payDataStr first holds the plain payload from checkPay, then getQuickBankSignMap replaces it
	 * with its encoded form.
	 */
	private String cnStr, v_mid, v_oid, v_tokenid, payDataStr;
	private String ctStr;

	@Override
	protected void findViewById() {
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

		// All rows are hidden before initViews runs, so only the rows it makes visible appear.
		goneViews();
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

		// initViews needs kts, dataList and signDataBundle, which loadViewLayout sets; it returns
		// early when an intent extra is missing.
		initViews();
		// Counts down 60000 ms in 1000 ms steps on the SMS button as soon as the screen is built.
		TextViewCountDownTimer timer = new TextViewCountDownTimer(60000,
				1000, peBtnMP);
		timer.start();
	}

	/**
	 * For each code in kts, a prefilled value is written into the hidden field, otherwise the row
	 * is shown for input. CN always shows the masked number, CT keeps its row hidden but fills the
	 * card type, MP only shows its row, and UI and unknown codes do nothing.
	 */
	private void initViews() {
		for (String kc : kts) {
			if ("CN".equals(kc)) {
				peLyCN.setVisibility(View.VISIBLE);
				// Masking is display-only; checkPay sends the full number from cardInfo.
				String maskCardNo = KeyUtils.getCardNoMask(cardInfo.getCardno());
				peEtCN.setText(maskCardNo);
			} else if ("CT".equals(kc)) {
				dataList.contains("KC");
				peLyCT.setVisibility(View.GONE);
				peEtCT.setText(cardInfo.getCardtype());
			} else if ("ID".equals(kc)) {
				if (dataList.contains("ID")) {
					peEtID.setText(signDataBundle.getString("ID"));
					// ID, CE and IS also store the value in their coded field, because checkPay
					// sends that field rather than the input text.
					idStr = signDataBundle.getString("ID");
				} else {
					peLyID.setVisibility(View.VISIBLE);
				}
			} else if ("IN".equals(kc)) {
				if (dataList.contains("IN")) {
					peEtIN.setText(signDataBundle.getString("IN"));
				} else {
					peLyIN.setVisibility(View.VISIBLE);
				}
			} else if ("CE".equals(kc)) {
				if (dataList.contains("CE")) {
					peEtCE.setText(signDataBundle.getString("CE"));
					ceStr = signDataBundle.getString("CE");
				} else {
					peLyCE.setVisibility(View.VISIBLE);
				}
			} else if ("CV".equals(kc)) {
				if (dataList.contains("CV")) {
					peEtCV.setText(signDataBundle.getString("CV"));
				} else {
					peLyCV.setVisibility(View.VISIBLE);
				}
			} else if ("CP".equals(kc)) {
				if (dataList.contains("CP")) {
					peEtCP.setText(signDataBundle.getString("CP"));
				} else {
					peLyCP.setVisibility(View.VISIBLE);
				}
			} else if ("MN".equals(kc)) {
				if (dataList.contains("MN")) {
					peEtMN.setText(signDataBundle.getString("MN"));
				} else {
					peLyMN.setVisibility(View.VISIBLE);
				}
			} else if ("CH".equals(kc)) {
				if (dataList.contains("CH")) {
					String chStr = signDataBundle.getString("CH");
					peEtCH.setText(chStr);
					log("chSTr" + chStr);
				} else {
					peLyCH.setVisibility(View.VISIBLE);
				}
			} else if ("UI".equals(kc)) {

			} else if ("CD".equals(kc)) {
				if (dataList.contains("CD")) {
					peEtCD.setText(signDataBundle.getString("CD"));
				} else {
					peLyCD.setVisibility(View.VISIBLE);
				}
			} else if ("IS".equals(kc)) {
				if (dataList.contains("IS")) {
					peEtIS.setText(signDataBundle.getString("IS"));
					isStr = signDataBundle.getString("IS");
				} else {
					peLyIS.setVisibility(View.VISIBLE);
				}
			} else if ("EM".equals(kc)) {
				if (dataList.contains("EM")) {
					peEtEM.setText(signDataBundle.getString("EM"));
				} else {
					peLyEM.setVisibility(View.VISIBLE);
				}
			} else if ("UP".equals(kc)) {
				if (dataList.contains("UP")) {
					peEtUP.setText(signDataBundle.getString("UP"));
				} else {
					peLyUP.setVisibility(View.VISIBLE);
				}
			} else if ("MP".equals(kc)) {
				peRlMP.setVisibility(View.VISIBLE);
			}
		}
	}

	private void goneViews() {
		peLyCN.setVisibility(View.GONE);
		peLyCT.setVisibility(View.GONE);
		peLyID.setVisibility(View.GONE);
		peLyIN.setVisibility(View.GONE);
		peLyCE.setVisibility(View.GONE);
		peLyCV.setVisibility(View.GONE);
		peLyCP.setVisibility(View.GONE);
		peLyMN.setVisibility(View.GONE);
		peLyCH.setVisibility(View.GONE);
		peLyUI.setVisibility(View.GONE);
		peLyCD.setVisibility(View.GONE);
		peLyIS.setVisibility(View.GONE);
		peLyEM.setVisibility(View.GONE);
		peLyUP.setVisibility(View.GONE);
		peRlMP.setVisibility(View.GONE);
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void setListener() {
		// The ID, IS, CV, CP and CE inputs open pickers or a soft keyboard on click instead of
		// taking typed text; all clicks go through onClick.
		peBtnMP.setOnClickListener(this);
		peBtnSubmit.setOnClickListener(this);
		peEtID.setOnClickListener(this);
		peEtIS.setOnClickListener(this);
		peEtCV.setOnClickListener(this);
		peEtCP.setOnClickListener(this);
		peEtCE.setOnClickListener(this);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.payease_ui_mp_quick_bank);
		// Each of the card, the signing message and the SMS bundle ends the method early if
		// absent, leaving every later field null.
		cardInfo = (CardInfo) getIntent().getSerializableExtra("cardINfo");
		if (cardInfo == null) {
			return;
		}
		log(cardInfo.toString());
		ksSignMsg = (QuickKCSignMsg) getIntent().getSerializableExtra("QuickKCSignMsg");
		if (ksSignMsg == null) {
			return;
		}
		log("ksSignMsg.toString()" + ksSignMsg.toString());
		Bundle quickSignSmsBundle = getIntent().getBundleExtra("quickSignSmsMap");
		if(quickSignSmsBundle == null){
			return;
		}
		quickSignSmsMap = new HashMap<String, String>();
		for (String quickSignSmsKey : quickSignSmsBundle.keySet()) {
			// The cast requires every bundle value to be a String; any other type throws
			// ClassCastException.
			quickSignSmsMap.put(quickSignSmsKey, (String) quickSignSmsBundle.get(quickSignSmsKey));
		}
		// For example, signdata "CN,MP,CV" gives three codes, handled in that order.
		kts = ksSignMsg.getSigndata().split(",");
		// This bundle is used without a null check, so the extra must be present once the earlier
		// extras are.
		signDataBundle = getIntent().getBundleExtra("signDataBundle");
		signDataBundle.size();
		dataList = new ArrayList<String>();
		for (String key : signDataBundle.keySet()) {
			dataList.add(key);
		}
		// Merchant and order ids come from the shared static order detail, not from the intent.
		v_mid = Constant.detail.getMid();
		v_oid = Constant.detail.getOid();
		encStr = cardInfo.getEnctype();
		cnStr = cardInfo.getCardno();
		v_tokenid = ksSignMsg.getTokenId();
		ksSignMsg.getSigndata();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.peEtID) {
			idTypeInput();
		} else if (id == R.id.peEtCE) {
			cardCEInput();
		} else if (id == R.id.peEtCV) {
			cardCvnInput();
		} else if (id == R.id.peEtCP) {
			cardPwdInput();
		} else if (id == R.id.peEtIS) {
			genderInput();
		} else if (id == R.id.peBtnMP) { // 验证码
			sendKCSms();
		} else if (id == R.id.peBtnSubmit) {
			// The request is sent only when every required field is filled.
			if (checkPay()) {
				goBankKc();
			}
		}
	}

	private void goBankKc() {
		RequestVO reqVo = new RequestVO();
		reqVo.context = context;
		reqVo.requestDataMap = getQuickBankSignMap();
		reqVo.requestUrl = Constant.ip.concat(Constant.urlQuickBankSign);
		reqVo.xmlParser = new QuickKCBankSignMsgParser();
		// The callback picks a handler by the runtime type of the parsed reply: a signing result
		// or a payment result. A null or other reply matches neither and is ignored here.
		getDataFromServer(reqVo, new DataCallback<Object>() {
			@Override
			public void processData(Object msg, boolean isSuccess) {
				if (msg instanceof QuickKCSignMsg) {
					quickKcSign((QuickKCSignMsg) msg); 
				} else if(msg instanceof PEQuickPayMsg){
					quickPay((PEQuickPayMsg) msg);
				}
			}
		});
	}

	/**
	 * Proceeds only when status is "0" and flag is true, and opens the result screen carrying the
	 * message while this screen stays on the stack.
	 */
	protected void quickPay(PEQuickPayMsg msg) {
		if (msg == null) {
			toast(getString(R.string.server_error));
		}else {
			log(msg.toString());
			if (!"0".equals(msg.getStatus())) {
				toast(msg.getStatusdesc());
				return;
			}
			if (!msg.isFlag()) {
				toast(getString(R.string.data_verify_error));
				return;
			}
			Intent intent = new Intent(this,PEPayResultUI.class);
			intent.putExtra("peQuickPayMsg", msg);
			startActivity(intent);
		}
		
	}

	protected void quickKcSign(QuickKCSignMsg msg) {
		if (msg == null) {
			toast(getString(R.string.server_error));
		}else {
			log(msg.toString());
			if (!"0".equals(msg.getStatus())) {
				toast(msg.getStatusdesc());
				return;
			}
			if (!msg.isFlag()) {
				toast(getString(R.string.data_verify_error));
				return;
			}
			// Sign status "1" opens the quick-pay screen with the card and the zfs value from its
			// service data and closes this screen. "3" reports failure, and any other value is
			// treated as an undefined service.
			if("1".equals(msg.getSignstatus())){
				//签约成功,进入PEQuickPayUI
				Intent intent = new Intent(this,PEQuickPayUI.class);
				intent.putExtra("cardInfo", cardInfo);
				intent.putExtra("quickzfs", KeyUtils.getSignData(cardInfo.getServicedata()).getZfs());
				startActivity(intent);
				finish();
			} else if("3".equals(msg.getSignstatus())){ 
				toast("开通失败");
			} else {
				toast(getString(R.string.undefined_service));
			}
		}
	}


	/**
	 * Encodes the payload according to Constant.infoEncType: "0" leaves it as is, "1" RSA-encrypts
	 * it, "2" URL-encodes it as GBK then DES-encrypts it, and any other value leaves it unchanged.
	 * Because payDataStr is overwritten, checkPay must rebuild it before each call.
	 */
	private HashMap<String, String> getQuickBankSignMap() {
		String v_infoenctype = Constant.infoEncType;
		if("0".equals(v_infoenctype)){
			payDataStr = payDataStr;
		} else if("1".equals(v_infoenctype)){
			payDataStr = KeyUtils.getRSAEncrypt(this, payDataStr);
		} else if("2".equals(v_infoenctype)) {
			try {
				payDataStr = KeyUtils.getDESEncrypt(URLEncoder.encode(payDataStr, "gbk"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("v_mid", v_mid);
		map.put("v_oid", v_oid);
		map.put("v_cardno", cnStr);
		map.put("v_enctype", encStr);
		map.put("v_signdata", payDataStr);
		map.put("v_infoenctype", v_infoenctype);
		map.put("v_tokenid", v_tokenid);
		// The MAC uses the fixed order mid, oid, card number, enctype, token id, then the encoded
		// payload. This order, not the map's, defines the MAC input.
		String v_mac = KeyUtils.getMD5Str(v_mid+v_oid+cnStr+encStr+v_tokenid+payDataStr);
		map.put("v_mac", v_mac);
		return map;
	}

	/**
	 * 报文字符串格式为 CN=xxx|CV=xxx
	 */
	private boolean checkPay() {
		// Appends "CODE=value|" for each code in kts and stops at the first empty required input
		// with a toast and false. For example, kts "CN,IN,MP" with IN "110" and MP "1234" yields
		// "CN=<card number>|IN=110|MP=1234". Even on failure, payDataStr keeps the partial string.
		StringBuffer buffer = new StringBuffer();
		boolean flag = true;
		for (String kc : kts) {// 银行卡
			if ("CN".equals(kc)) {// 卡号
				buffer.append("CN=").append(cardInfo.getCardno().toString().trim()).append("|");
			} else if ("CT".equals(kc)) {// 卡类型
				// CT's row is hidden, so this reads the card type that initViews filled in.
				ctStr = peEtCT.getText().toString().trim();
				if (TextUtils.isEmpty(peEtCT.getText().toString().trim())) {
					toast("卡类型不能为空");
					flag = false;
					break;
				}
				buffer.append("CT=").append(ctStr).append("|");
			} else if ("ID".equals(kc)) {// 持卡人证件类型
				// The check uses the display text, but the value sent is the coded idStr from the
				// picker or the bundle.
				if (TextUtils.isEmpty(peEtID.getText().toString().trim())) {
					toast("证件类型不能为空");
					flag = false;
					break;
				}
				buffer.append("ID=").append(idStr).append("|");
			} else if ("IN".equals(kc)) {// 持卡人身份证号码
				if (TextUtils.isEmpty(peEtIN.getText().toString().trim())) {
					toast("证件号码不能为空");
					flag = false;
					break;
				}
				buffer.append("IN=").append(peEtIN.getText().toString().trim()).append("|");
			} else if ("CE".equals(kc)) {// 卡有效期
				if (TextUtils.isEmpty(peEtCE.getText().toString().trim())) {
					toast("卡有效期不能为空");
					flag = false;
					break;
				}
				buffer.append("CE=").append(ceStr).append("|");
			} else if ("CV".equals(kc)) {// CVN2
				if (TextUtils.isEmpty(peEtCV.getText().toString().trim())) {
					toast("卡CVV/CVN不能为空");
					flag = false;
					break;
				}
				buffer.append("CV=").append(peEtCV.getText().toString().trim()).append("|");
			} else if ("CP".equals(kc)) {// 卡密码
				if (TextUtils.isEmpty(peEtCP.getText().toString().trim())) {
					toast("卡密码不能为空");
					flag = false;
					break;
				}
				buffer.append("CP=").append(peEtCP.getText().toString().trim()).append("|");
			} else if ("MN".equals(kc)) {// 持卡人电话
				if (TextUtils.isEmpty(peEtMN.getText().toString().trim())) {
					toast("手机号码不能为空");
					flag = false;
					break;
				}
				buffer.append("MN=").append(peEtMN.getText().toString().trim()).append("|");
			} else if ("CH".equals(kc)) {// 持卡人姓名
				if (TextUtils.isEmpty(peEtCH.getText().toString().trim())) {
					toast("姓名不能为空");
					flag = false;
					break;
				}
				String chStr = peEtCH.getText().toString().trim();
				buffer.append("CH=").append(chStr).append("|");
			} else if ("UI".equals(kc)) {// 用户id
			} else if ("CD".equals(kc)) {// 开户银行所在地
				if (TextUtils.isEmpty(peEtCD.getText().toString().trim())) {
					toast("账户地区不能为空");
					flag = false;
					break;
				}
				buffer.append("CD=").append(peEtCD.getText().toString().trim()).append("|");
			} else if ("IS".equals(kc)) {// 持卡人性别
				if (TextUtils.isEmpty(peEtIS.getText().toString().trim())) {
					toast("性别不能为空");
					flag = false;
					break;
				}
				buffer.append("IS=").append(isStr).append("|");
			} else if ("EM".equals(kc)) {// 持卡人邮箱
				if (TextUtils.isEmpty(peEtEM.getText().toString().trim())) {
					toast("电子邮件不能为空");
					flag = false;
					break;
				}
				buffer.append("EM=").append(peEtEM.getText().toString().trim()).append("|");
			} else if ("UP".equals(kc)) {// 商户支付密码
				if (TextUtils.isEmpty(peEtUP.getText().toString().trim())) {
					toast("商户支付密码不能为空");
					flag = false;
					break;
				}
				buffer.append("UP=").append(peEtUP.getText().toString().trim()).append("|");
			} else if ("MP".equals(kc)) {// 短信验证码
				if (TextUtils.isEmpty(peEtMP.getText().toString().trim())) {
					toast("短信验证码不能为空");
					flag = false;
					break;
				}
				buffer.append("MP=").append(peEtMP.getText().toString().trim()).append("|");
			}
		}

		payDataStr = buffer.toString();
		// Drops the trailing "|". When no code matched, the buffer is empty and payDataStr stays
		// "".
		if (buffer.length() != 0) {
			buffer.deleteCharAt(buffer.lastIndexOf("|"));
			payDataStr = buffer.toString();

		}

		return flag;
	}

	/**
	 * Each tap starts a new 60-second countdown on the button and sends the SMS parameters. A null
	 * reply or status "1" cancels this countdown so the button resets. Status "0" reports success,
	 * and any other status shows its description while the countdown keeps running.
	 */
	private void sendKCSms() {
		final TextViewCountDownTimer timer = new TextViewCountDownTimer(60000,
				1000, peBtnMP);
		timer.start();

		RequestVO reqVo = new RequestVO();
		reqVo.context = context;
		reqVo.requestDataMap = quickSignSmsMap;
		reqVo.requestUrl = Constant.ip.concat(Constant.urlQuickKCSign);
		reqVo.xmlParser = new QuickKCSignMsgParser();
		getDataFromServer(reqVo, new DataCallback<QuickKCSignMsg>() {
			@Override
			public void processData(QuickKCSignMsg msg, boolean isSuccess) {
				if (msg == null) {
					toast(getString(R.string.server_error));
					timer.cancel();
				} else {
					log(msg.toString());
					if ("1".equals(msg.getStatus())) {
						toast(msg.getStatusdesc());
						timer.cancel();
						return;
					} else if ("0".equals(msg.getStatus())) {
						toast("短信发送送成功!");
					}else{
						toast(msg.getStatusdesc());
					}
				}
			}
		});
	}

	/**
	 * 性别
	 */
	private void genderInput() {
		new AlertDialog.Builder(this).setItems(KeyUtils.getGender(),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Stores the one-based index, so the second item gives "2"; the field
						// shows the label.
						isStr = (which + 1) + "";
						peEtIS.setText(KeyUtils.getGender()[which]);
					}
				}).show();
	}

	/**
	 * 银行卡安全码(CVN2)输入
	 */
	private void cardCvnInput() {
		// The soft keyboard writes the entered code into peEtCV, which checkPay then reads.
		new SoftKeyBoardView(this, peEtCV, "请输入银行卡背面的安全码");
	}

	/**
	 * 银行卡密码输入
	 */
	protected void cardPwdInput() {
		new SoftKeyBoardView(this, peEtCP, "请输入银行卡密码");
	}

	/**
	 * 有效期
	 */
	private void cardCEInput() {
		// A two-step pick: the month is kept in ceStr, then the year choice shows "month/year" and
		// stores year then month. Picks "08" and "2026" show "08/2026" and send "202608".
		// Dismissing the year dialog leaves ceStr holding only the month.
		new AlertDialog.Builder(this).setTitle("卡有效期(月份)").setItems(
				KeyUtils.getMM(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ceStr = KeyUtils.getMM()[which];
						new AlertDialog.Builder(PEQuickBankUI.this)
								.setTitle("卡有效期(年份)")
								.setItems(KeyUtils.getYY4(),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												peEtCE.setText(ceStr
														+ "/"
														+ KeyUtils.getYY4()[which]);

												ceStr = KeyUtils.getYY4()[which]
														+ ceStr;
											}
										}).show();
					}
				}).show();
	}

	/**
	 * 证件类型选择，编号从01开始
	 */
	private void idTypeInput() {
		new AlertDialog.Builder(this).setTitle("请选择证件类型").setItems(
				KeyUtils.getIDS(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Index 0 gives "01" and index 8 gives "09"; from index 9 the result is
						// three characters, such as "010".
						idStr = "0" + (which + 1);
						peEtID.setText(KeyUtils.getIDS()[which]);
					}
				}).show();
	}

}
