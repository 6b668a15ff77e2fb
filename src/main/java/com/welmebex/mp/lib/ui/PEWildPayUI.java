/*
 * Collects the expiry date, security code and holder name for a card passed in by the launching
 * intent, then submits them with the order details to the payment server. Order fields are copied
 * from the shared Constant.detail object when the views are bound. The card fields are filled
 * through picker dialogs and a soft keyboard view. On submit the fields are checked, a form map
 * with an MD5 check value is built and sent, and the parsed reply either shows a message or opens
 * the result screen.
 */
package com.welmebex.mp.lib.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welmebex.mp.lib.domain.CardInfo;
import com.welmebex.mp.lib.domain.PEWildPayMsg;
import com.welmebex.mp.lib.utils.Constant;
import com.welmebex.mp.lib.utils.KeyUtils;
import com.welmebex.mp.lib.views.SoftKeyBoardView;
import com.welmebex.mp.lib.vo.RequestVO;
import com.welmebex.mp.pay.R;

import java.util.HashMap;

public class PEWildPayUI extends BaseUI {
	
	private Button peBtnSubmit;
	private EditText peEtCN,peEtCE,peEtCV,peEtCH;
	protected String ceStr;
	private String cvStr;
	private String chStr;
	protected String ceMStr;
	protected String ceYStr;
	private CardInfo cardInfo;
	private String v_mid;
	private String v_oid;
	private String v_rcvname;
	private String v_rcvaddr;
	private String v_rcvtel;
	private String v_rcvpost;
	private String v_amount;
	private String v_ymd;
	private String v_orderstatus;
	private String v_ordername;
	private String v_moneytype;
	private String v_url;
	private String v_ordip;
	private String v_pmode;
	/**
	 * True only when a card was passed in and the "moto" extra equals "moto", ignoring case; when
	 * true, two extra fields are added to the request.
	 */
	private boolean isMoto = false;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.payease_ui_mp_wildpay);
		cardInfo = (CardInfo) getIntent().getSerializableExtra("cardInfo");
		if(cardInfo!=null){
			String moto = getIntent().getStringExtra("moto");
			if(!TextUtils.isEmpty(moto)&&"moto".equalsIgnoreCase(moto)){
				isMoto = true;
			}
			log(cardInfo.toString());
		}
	}

	@Override
	protected void findViewById() {
		
		peEtCN = (EditText) findView(R.id.peEtCN);
		peEtCE = (EditText) findView(R.id.peEtCE);
		peEtCV = (EditText) findView(R.id.peEtCV);
		peEtCH = (EditText) findView(R.id.peEtCH);
		peBtnSubmit = (Button) findView(R.id.peBtnSubmit);
		
		// Runs before the masked number is shown because both read cardInfo, so this screen needs
		// the "cardInfo" extra; initValue also needs Constant.detail to be filled already.
		initValue();
		peEtCN.setText(KeyUtils.getCardNoMask(cardInfo.getCardno()));
	}

	private void initValue() {
		//商户
		v_mid = Constant.detail.getMid();
		v_oid = Constant.detail.getOid();
		v_rcvname = Constant.detail.getRcvname();
		v_ymd = Constant.detail.getYmd();
		v_rcvaddr = Constant.detail.getRcvaddr();
		v_orderstatus = Constant.detail.getOrderstatus();
		v_pmode = cardInfo.getPmode();
		v_ordername = Constant.detail.getOrdername();
		v_ordip = "203.0.113.66";
		v_moneytype = Constant.detail.getMoneytype();
		v_amount = Constant.detail.getAmount();
		v_rcvpost = Constant.detail.getRcvpost();
		//支付通知商家地址
		v_url = Constant.detail.getUrl();
		v_rcvtel = Constant.detail.getRcvtel();
	}

	@Override
	protected void processLogic() {
		

	}

	@Override
	protected void setListener() {
		// The expiry and security code fields open pickers on click instead of taking typed input,
		// so the holder field is the only one typed directly.
		peEtCE.setOnClickListener(this);
		peEtCV.setOnClickListener(this);
		peBtnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.peEtCE:
			cardCEInput();
			break;
		case  R.id.peEtCV:
			cardCvnInput();
			break;
		case R.id.peBtnSubmit:
				// Checks run in the order expiry, security code, holder; the first empty one shows
				// its toast and stops the submit.
				if(TextUtils.isEmpty(peEtCE.getText().toString().trim())){
					toast("卡有效期不能为空!");
					return;
				}
				if(TextUtils.isEmpty(peEtCV.getText().toString().trim())){
					toast("银行卡安全码不能为空");
					return;
				}
				chStr = peEtCH.getText().toString().trim();
				if(TextUtils.isEmpty(chStr)){
					toast("姓名不能为空!");
					return;
				}
				// The expiry field text is not sent; the month and year strings saved by the
				// expiry dialogs are used instead.
				cvStr = peEtCV.getText().toString().trim();
				wildPay();
			
			break;
		}
		
	}
	
	private void wildPay() {
		RequestVO reqVo = new RequestVO();
		reqVo.context = context;
		reqVo.requestDataMap = getWildPayMap();
		reqVo.requestUrl = Constant.ip.concat(Constant.urlWildPay);
		reqVo.xmlParser = new PEWildPayMsgParser();
		// A null reply shows the server error text. Status "1" shows the server's own description.
		// A false flag shows a data verification error. Any other reply is passed to PEPayResultUI
		// under "visaPayReturnMsg".
		getDataFromServer(reqVo, new DataCallback<PEWildPayMsg>() {
			public void processData(PEWildPayMsg paramObject,boolean paramBoolean) {
				if(paramObject==null){
					toast(getString(R.string.server_error));
				}else{
					log(paramObject.toString());
					if("1".equals(paramObject.getStatus())){
						toast(paramObject.getStatusdesc());
					}else{
						if(!paramObject.isFlag()){
							toast(getString(R.string.data_verify_error));
						}else{
							Intent intent = new Intent(PEWildPayUI.this,PEPayResultUI.class);
							intent.putExtra("visaPayReturnMsg", paramObject);
							startActivity(intent);
						}
					}
				}
			}
		});
	}
	
	private HashMap<String,String> getWildPayMap(){
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("v_mid", v_mid);
		map.put("v_oid", v_oid);
		map.put("v_rcvname", v_rcvname);
		map.put("v_rcvaddr", v_rcvaddr);
		map.put("v_rcvtel", v_rcvtel);
		map.put("v_rcvpost", v_rcvpost);
		map.put("v_amount",v_amount);
		map.put("v_ymd", v_ymd);
		map.put("v_orderstatus", v_orderstatus);
		map.put("v_ordername", v_ordername);
		map.put("v_moneytype", v_moneytype);
		map.put("v_url", v_url);
		map.put("v_pmode", v_pmode);
		map.put("v_card_holder", chStr);
		map.put("v_card_no", cardInfo.getCardno());
		map.put("v_expire_m", ceMStr);
		map.put("v_expire_y", ceYStr);
		map.put("v_card_cvv2", cvStr);
		map.put("v_ordip", v_ordip);
		// In moto mode the card number is sent a second time under v_cardno, together with
		// v_enctype "0".
		if(isMoto){
			map.put("v_cardno", cardInfo.getCardno());
			map.put("v_enctype", "0");
		}
		
		//校验码
		String v_md5info = KeyUtils.getMD5Str(v_moneytype+v_ymd+v_amount+v_rcvname+v_oid+v_mid+v_url);
		// The check value is the MD5 of money type, date, amount, receiver name, order id,
		// merchant id and notify URL, joined in that order with no separator; none of the card
		// fields are part of it.
		map.put("v_md5info", v_md5info);
		return map;
		
	}

	private void cardCvnInput() {
		new SoftKeyBoardView(PEWildPayUI.this,peEtCV, "请输入银行卡背面的安全码");
	}

	private void cardCEInput() {
		
		new AlertDialog.Builder(this).setTitle("银行卡的有效期（月份）").setSingleChoiceItems(KeyUtils.getMM(), -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The month is stored right away, but the field text is set only after a
						// year is picked in the second dialog.
						ceMStr = KeyUtils.getMM()[which];
						dialog.dismiss();
						new AlertDialog.Builder(PEWildPayUI.this).setTitle("银行卡的有效期（年份）").setSingleChoiceItems(KeyUtils.getYY(), -1,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										ceYStr = KeyUtils.getYY()[which];
										// With month M and year Y picked, the field reads M月Y年;
										// this text is only for display and for the empty check on
										// submit.
										peEtCE.setText(ceMStr+"月"+ceYStr+"年");
										dialog.dismiss();
									}
								}).show();
					}
				}).show();

	}

}
