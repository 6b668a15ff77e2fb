/*
 * Collects the card details a payment needs on one screen, showing only the input rows whose
 * two-letter keys arrive in the launching intent's zfs array, beside the card passed as cardInfo.
 * loadViewLayout reads the intent, findViewById binds the views and reveals rows through
 * initViews, and setListener routes taps to onClick. Pickers and a soft keyboard fill the ID type,
 * expiry, CVN and PIN fields. The SMS button validates the phone and posts a signed request whose
 * parsed reply is reported by toast, and submit checks the required fields.
 */
package com.welmebex.mp.lib.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welmebex.mp.lib.domain.CardInfo;
import com.welmebex.mp.lib.domain.PEUpmpVerifySmsMsg;
import com.welmebex.mp.lib.parser.PEUpmpVerifySmsMsgParser;
import com.welmebex.mp.lib.utils.Constant;
import com.welmebex.mp.lib.utils.KeyUtils;
import com.welmebex.mp.lib.utils.ToolsUtil;
import com.welmebex.mp.lib.views.SoftKeyBoardView;
import com.welmebex.mp.lib.vo.RequestVO;
import com.welmebex.mp.pay.R;

import java.util.HashMap;

public class PEUpmpPayUI extends BaseUI {
	private RelativeLayout peRlMP;
	private LinearLayout peLyCN;
	private LinearLayout peLyID;//证件类型
	private LinearLayout peLyIN;//证件号码
	private LinearLayout peLyCE;//卡有效期
	private LinearLayout peLyCV;//卡CVN
	private LinearLayout peLyCP;//卡密码
	private LinearLayout peLyMN;//手机号码
	private LinearLayout peLyCH;//姓名
	
	private EditText peEtCN;//卡号
	private EditText peEtID;//证件类型
	private EditText peEtIN;//证件号码
	private EditText peEtCE;//卡有效期
	private EditText peEtCV;//卡CVN
	private EditText peEtCP;//卡密码
	private EditText peEtMN;//手机号码
	private EditText peEtCH;//姓名
	private EditText peEtMP;//短信验证码
	
	private Button peBtnMP;//获取短信验证码
	private Button peBtnSubmit;//提交

	private CardInfo cardInfo;//银行卡信息
	/**
	 * Keys of the required inputs in intent order; initViews and checkParam both walk it, and keys
	 * neither recognises are ignored.
	 */
	private String[] zfs;
	private String v_mid;
	private String v_oid;
	/**
	 * Holds the chosen month between the two expiry dialogs, then becomes year followed by month:
	 * month item "07" then year item "25" leaves ceStr as "2507" while the field shows "07/25".
	 */
	protected String ceStr;//卡有效期
	/**
	 * Two-character ID type code, the list index plus one with a leading zero, so the third item
	 * (index 2) gives "03".
	 */
	protected String strID;//证件类型
	
	
	@Override
	public void onClick(View v) {
		// Dispatches on view id, so the same handler serves the buttons and the four click-driven
		// input fields.
		int id = v.getId();
		if (id == R.id.peEtID) {//证件类型
			idTypeInput();
		} else if (id == R.id.peEtCE) {//卡有效期
			cardCEInput();
		} else if (id == R.id.peEtCV) {//卡安全码
			cardCvnInput();
		} else if (id == R.id.peEtCP) {//卡密码
			cardPwdInput();
		} else if (id == R.id.peBtnMP) {//短信验证码
			// The SMS request is sent only after the phone number passes ToolsUtil.isMobile.
			if (checkSms()) {
				sendSms();
			}
		} else if (id == R.id.peBtnSubmit) {//提交
			if (checkParam()) {
				goPay();
			}
		}
	}
	
	/**
	 * 支付
	 */
	private void goPay() {
	}

	/**
	 * 检验参数
	 * @return
	 */
	private boolean checkParam() {
		// Returns at the first empty required field in zfs order, so only one toast appears at a
		// time; CN is skipped because initViews already fills that field with the masked card
		// number.
		for (String zf : zfs) {
			if ("CN".equals(zf)) {
				continue;
			}
			else if ("ID".equals(zf)) {
				// Trimming first means a field holding only spaces counts as empty.
				if (TextUtils.isEmpty(peEtID.getText().toString().trim())) {
					toast("证件类型不能为空");
					return false;
				}
			}
			else if ("IN".equals(zf)) {
				if (TextUtils.isEmpty(peEtIN.getText().toString().trim())) {
					toast("证件号码不能为空");
					return false;
				}
			}
			else if ("CE".equals(zf)) {
				if (TextUtils.isEmpty(peEtCE.getText().toString().trim())) {
					toast("卡有效期不能为空");
					return false;
				}
			}
			else if ("CV".equals(zf)) {
				if (TextUtils.isEmpty(peEtCV.getText().toString().trim())) {
					toast("卡CVV/CVN不能为空");
					return false;
				}
			}
			else if ("CP".equals(zf)) {
				if (TextUtils.isEmpty(peEtCP.getText().toString().trim())) {
					toast("卡密码不能为空");
					return false;
				}
			}
			else if ("MN".equals(zf)) {
				if (TextUtils.isEmpty(peEtMN.getText().toString().trim())) {
					toast("手机号码不能为空");
					return false;
				}
			}
			else if ("CH".equals(zf)) {
				if (TextUtils.isEmpty(peEtCH.getText().toString().trim())) {
					toast("姓名不能为空");
					return false;
				}
			}
			else if ("MP".equals(zf)) {
				if (TextUtils.isEmpty(peEtMP.getText().toString().trim())) {
					toast("短信验证码不能为空");
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * 发送短信
	 */
	private void sendSms() {
		RequestVO reqVo = new RequestVO();
		reqVo.context = context;
		reqVo.requestDataMap = getUpmpPaySmsMap();
		// The endpoint is the base address Constant.ip joined directly to the verify-SMS path.
		reqVo.requestUrl = Constant.ip.concat(Constant.urlUpmpVerifySms);
		reqVo.xmlParser = new PEUpmpVerifySmsMsgParser();
		// The reply is sorted in layers: null means a server error, a false flag means the
		// signature check failed, a status other than "0" shows the server's own description, and
		// under status "0" the sendstatus value picks success, send failure, or busy for anything
		// else.
		getDataFromServer(reqVo, new DataCallback<PEUpmpVerifySmsMsg>() {
			@Override
			public void processData(PEUpmpVerifySmsMsg paramObject, boolean paramBoolean) {
				if (paramObject!=null) {
					log(paramObject.toString());
					if (paramObject.isFlag()) {
						if ("0".equals(paramObject.getStatus())) {//请求成功
							if ("0".equals(paramObject.getSendstatus())) {//获取短信验证码成功
								
							}
							else if ("1".equals(paramObject.getSendstatus())) {//获取短信验证码失败
								toast(getString(R.string.sms_send_fail));
							}
							else {//服务繁忙
								toast(getString(R.string.undefined_service));
							}
						}
						else {//请求失败
							toast(paramObject.getStatusdesc());
						}						
					}
					else {
						toast(getString(R.string.data_verify_error));//数据验签失败
					}
				}
				else {
					toast(getString(R.string.server_error));//服务器异常
				}
			}
		});
	}
	
	/**
	 * 封装发送短信接口的参数
	 * @return
	 */
	private HashMap<String, String> getUpmpPaySmsMap() {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("v_mid", v_mid);
		paramsMap.put("v_oid", v_oid);
		// Read when the request is built, so the number signed is whatever the field holds at that
		// moment.
		String v_phone = peEtMN.getText().toString().trim();
		paramsMap.put("v_phone", v_phone);//手机号码
		// The signature is the MD5 of mid, oid and phone joined with no separator in that order,
		// so reordering or adding a value changes the digest.
		String v_mac = KeyUtils.getMD5Str(v_mid+v_oid+v_phone);//数据签名
		paramsMap.put("v_mac", v_mac);
		return paramsMap;
	}
	
	/**
	 * 检验手机号码是否合法
	 * @return
	 */
	private boolean checkSms() {
		// Trimmed before validation, so surrounding spaces do not make a valid number fail.
		String mn = peEtMN.getText().toString().trim();
		if (ToolsUtil.isMobile(mn)) {
			return true;
		}
		toast("请输入正确的手机号");
		return false;
		
	}
	
	/**
	 * 输入银行卡安全码-弹出软键盘
	 * ***/
	private void cardCvnInput() {
		new SoftKeyBoardView(this, peEtCV, "请输入银行卡背面的安全码");
	}
	
	/**
	 * 输入银行卡密码-弹出软键盘
	 * ***/
	protected void cardPwdInput() {
		new SoftKeyBoardView(this, peEtCP, "请输入银行卡密码");
	}
	
	/**
	 * 选择卡有效期
	 */
	private void cardCEInput() {
		/*-------------------选择卡有效期月份-----------------*/
		new AlertDialog.Builder(this).setTitle("卡有效期(月份)").setItems(KeyUtils.getMM(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Kept in a field because the nested year listener runs later and must read the
				// month chosen here.
				ceStr = KeyUtils.getMM()[which];//卡有效期月份
				/*-------------------选择卡有效期年份-----------------*/
				new AlertDialog.Builder(PEUpmpPayUI.this).setTitle("卡有效期(年份)").setItems(KeyUtils.getYY(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The display uses month/year before ceStr is overwritten; swapping these
						// two lines would show year, month, slash, year.
						peEtCE.setText(ceStr+"/"+KeyUtils.getYY()[which]);//显示到输入框
						ceStr = KeyUtils.getYY()[which]+ceStr;//设置卡有效期字符串（年份+月份）
					}
				}).show();
			}
		}).show();
	}
	/**
	 * 选择证件类型
	 */
	private void idTypeInput() {
		// The order of these labels fixes the codes in strID, since the code comes from the chosen
		// index.
		final String[] items = new String[]{"身份证","军官证","护照","回乡证","台胞证","警官证","士兵证"};
		new AlertDialog.Builder(this).setTitle("请选择证件类型")
		.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				peEtID.setText(items[which]);
				strID = "0"+(which+1);
				dialog.dismiss();
			}
		})
		.setCancelable(false)
		.show();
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
		
		// initViews reads zfs and cardInfo, so loadViewLayout must already have read them from the
		// intent.
		initViews();
	}

	/**
	 * 根据输入项的key显示相应的输入项
	 */
	private void initViews() {
		// Rows are only ever made visible here; rows not listed keep whatever visibility the
		// layout gives them.
		for (String key : zfs) {
			if ("CN".equals(key)) {
				peLyCN.setVisibility(View.VISIBLE);
				// The card number is shown only in masked form from KeyUtils.getCardNoMask, never
				// typed by the user.
				String mask = KeyUtils.getCardNoMask(cardInfo.getCardno());
				peEtCN.setText(mask);
			}
			else if ("ID".equals(key)) {
				peLyID.setVisibility(View.VISIBLE);
			}
			else if ("IN".equals(key)) {
				peLyIN.setVisibility(View.VISIBLE);
			}
			else if ("CE".equals(key)) {
				peLyCE.setVisibility(View.VISIBLE);
			}
			else if ("CV".equals(key)) {
				peLyCV.setVisibility(View.VISIBLE);
			}
			else if ("CP".equals(key)) {
				peLyCP.setVisibility(View.VISIBLE);
			}
			else if ("MN".equals(key)) {
				peLyMN.setVisibility(View.VISIBLE);
			}
			else if ("CH".equals(key)) {
				peLyCH.setVisibility(View.VISIBLE);
			}
			else if ("MP".equals(key)) {
				peRlMP.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.payease_ui_mp_upmp);
		// The mid, oid and zfs values are read only when the cardInfo extra is present; otherwise
		// they stay null.
		cardInfo = (CardInfo) getIntent().getSerializableExtra("cardInfo");
		if (cardInfo != null) {
			v_mid = cardInfo.getMid();
			v_oid = cardInfo.getOid();
			log("PEUpmpPayUI---->"+cardInfo.toString());
			zfs = getIntent().getStringArrayExtra("zfs");
			if (zfs!=null) {
				for (String string : zfs) {
					log(string);
				}
			}
		}
	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	protected void setListener() {
		// Only these six views reach onClick; the number, name, phone and SMS code fields are
		// typed directly.
		peBtnMP.setOnClickListener(this);
		peBtnSubmit.setOnClickListener(this);
		peEtID.setOnClickListener(this);
		peEtCE.setOnClickListener(this);
		peEtCV.setOnClickListener(this);
		peEtCP.setOnClickListener(this);
	}

}
