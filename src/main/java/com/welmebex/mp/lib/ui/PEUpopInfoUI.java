/*
 * Shows a form for the card passed in the launching intent, checks the holder's entries and posts
 * them as a sign request. loadViewLayout reads the "cardInfo" extra, and findViewById uses it to
 * fill the masked card number and copy the merchant id, order id, card number and enctype into
 * fields, so it relies on loadViewLayout having run first. The ID-type and expiry pickers set
 * idStr, ceMStr and ceYStr, and checkParam copies the typed fields. getUpopSignMap then assembles
 * all of these into the request map. A successful reply whose openstatus is "1" opens PEUpopPayUI.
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
import com.welmebex.mp.lib.domain.PEUpopSignMsg;
import com.welmebex.mp.lib.parser.PEUpopSignMsgParser;
import com.welmebex.mp.lib.utils.Constant;
import com.welmebex.mp.lib.utils.KeyUtils;
import com.welmebex.mp.lib.utils.ToolsUtil;
import com.welmebex.mp.lib.views.SoftKeyBoardView;
import com.welmebex.mp.lib.vo.RequestVO;
import com.welmebex.mp.pay.R;

import java.util.HashMap;

public class PEUpopInfoUI extends BaseUI {
	
	private Button peBtnSubmit;
	private EditText peEtCN,peEtID,peEtIN,peEtCE,peEtCH,peEtMN,peEtCV;

	protected String idStr,ceYStr,ceMStr;
	private String v_mid,v_oid;
	private String cnStr,mnStr,cvStr,chStr,encStr,inStr;
	private CardInfo cardInfo;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.payease_ui_mp_upopinfo);
		// findViewById reads cardInfo without a null check, so a start without this extra fails
		// there.
		cardInfo = (CardInfo) getIntent().getSerializableExtra("cardInfo");
		if(cardInfo==null){
		}
		
	}

	@Override
	protected void findViewById() {
		
		peEtCN = (EditText) findView(R.id.peEtCN);
		peEtID= (EditText) findView(R.id.peEtID);
		peEtIN = (EditText) findView(R.id.peEtIN);
		peEtCE = (EditText) findView(R.id.peEtCE);
		peEtCV = (EditText) findView(R.id.peEtCV);
		peEtMN = (EditText) findView(R.id.peEtMN);
		peEtCH = (EditText) findView(R.id.peEtCH);
		peBtnSubmit = (Button) findView(R.id.peBtnSubmit);
		
		// The field shows only the masked number, while cnStr keeps the full number that is sent
		// and hashed.
		peEtCN.setText(KeyUtils.getCardNoMask(cardInfo.getCardno()));
		cnStr = cardInfo.getCardno();
		v_mid = cardInfo.getMid();
		v_oid = cardInfo.getOid();
		encStr = cardInfo.getEnctype();
	}

	@Override
	protected void processLogic() {
		

	}

	@Override
	protected void setListener() {
		peBtnSubmit.setOnClickListener(this);
		// These three fields are registered so that a tap reaches onClick, which opens a chooser
		// or the soft keyboard view for that field.
		peEtID.setOnClickListener(this);
		peEtCE.setOnClickListener(this);
		peEtCV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.peEtID:
			idTypeInput();
			break;
		case R.id.peEtCE:
			cardCEInput();
			break;
		case  R.id.peEtCV:
			cardCvnInput();
			break;
		case R.id.peBtnSubmit:
			// checkParam must run before getUpopSignMap, because it stores the holder name, ID
			// number, CVV and phone that the map reads.
			if(checkParam()){
				RequestVO reqVo = new RequestVO();
				reqVo.context = context;
				reqVo.requestDataMap = getUpopSignMap();
				reqVo.requestUrl = Constant.ip.concat(Constant.urlUpopSign);
				reqVo.xmlParser = new PEUpopSignMsgParser();
				getDataFromServer(reqVo, new DataCallback<PEUpopSignMsg>() {
					public void processData(PEUpopSignMsg paramObject,boolean paramBoolean) {
						// Outcomes: a null result gives a server-error toast and a false flag
						// gives a verification-error toast. Status "0" with openstatus "1" opens
						// the pay screen, openstatus "3" shows opendesc, and any other openstatus
						// gives the undefined-service toast. A non-"0" status shows statusdesc.
						if(paramObject==null){
							toast(getString(R.string.server_error));
						}else{
							log(paramObject.toString());
							if(!paramObject.isFlag()){
								toast(getString(R.string.data_verify_error));
							}else{
								if("0".equals(paramObject.getStatus())){
									if("1".equals(paramObject.getOpenstatus())){
										Intent intent = new Intent(PEUpopInfoUI.this,PEUpopPayUI.class);
										startActivity(intent);
									}else if("3".equals(paramObject.getOpenstatus())){
										toast(paramObject.getOpendesc());
									}else{
										toast(getString(R.string.undefined_service));
									}
								}else{
									toast(paramObject.getStatusdesc());
								}
							}
						}
					}
				});
			}
			break;
		}
		
	}
	
	private HashMap<String,String> getUpopSignMap(){
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("v_mid", v_mid);
		map.put("v_oid", v_oid);
		map.put("v_cardno",cnStr);
		map.put("v_enctype",encStr);
		map.put("v_phone", mnStr);
		map.put("v_expire_m", ceMStr);
		map.put("v_expire_y",ceYStr);
		map.put("v_card_cvv2",cvStr);
		map.put("v_id_type",idStr);
		map.put("v_id_number", inStr);
		map.put("v_card_holder", chStr);
		// The MAC covers only mid, oid, full card number and enctype, concatenated in that order,
		// so a change to any other field leaves it unchanged.
		String v_mac = KeyUtils.getMD5Str(v_mid+v_oid+cnStr+encStr);
		map.put("v_mac",v_mac);
		return map;
	}

	private boolean checkParam() {
		
		chStr = peEtCH.getText().toString().trim();
		// Checks run in the order name, ID type, ID number, expiry, CVV, phone, and the first
		// empty one stops with a toast.
		if(TextUtils.isEmpty(chStr)){
			toast("姓名不能为空!");
			return false;
		}
		
		// ID type and expiry are checked by their displayed text, since their request values come
		// from the pickers and not from this field.
		if(TextUtils.isEmpty(peEtID.getText().toString().trim())){
			toast("证件类型不能为空!");
			return false;
		}
		
		inStr = peEtIN.getText().toString().trim();
		if(TextUtils.isEmpty(inStr)){
			toast("证件号码不能为空!");
			return false;
		}
		
		if(TextUtils.isEmpty(peEtCE.getText().toString().trim())){
			toast("有效期不能为空!");
			return false;
		}
		
		cvStr = peEtCV.getText().toString().trim();
		if(TextUtils.isEmpty(cvStr)){
			toast("安全码不能为空!");
			return false;
		}
		
		mnStr = peEtMN.getText().toString().trim();
		if(TextUtils.isEmpty(mnStr)){
			toast("手机号码不能为空!");
			return false;
		}
		return true;
	}
	
	private boolean checkSms(){
		if(ToolsUtil.isMobile(peEtMN.getText().toString().trim())){
			return true;
		}else{
			toast("请输入正确的手机号");
			return false;
		}
	}
	
	private void cardCvnInput() {
		new SoftKeyBoardView(PEUpopInfoUI.this,peEtCV, "请输入银行卡背面的安全码");
	}

	private void cardCEInput() {
		
		// Choosing a month closes this dialog and opens the year dialog. The field text is set
		// only after both are chosen, as month m and year y give "m月y年". Dismissing the year
		// dialog leaves ceMStr updated but the shown text unchanged.
		new AlertDialog.Builder(this).setTitle("银行卡的有效期（月份）").setSingleChoiceItems(KeyUtils.getMM(), -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ceMStr = KeyUtils.getMM()[which];
						dialog.dismiss();
						new AlertDialog.Builder(PEUpopInfoUI.this).setTitle("银行卡的有效期（年份）").setSingleChoiceItems(KeyUtils.getYY(), -1,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										ceYStr = KeyUtils.getYY()[which];
										 peEtCE.setText(ceMStr+"月"+ceYStr+"年");
										dialog.dismiss();
									}
								}).show();
					}
				}).show();
		
		

	}

	private void idTypeInput() {
		
		// The first type is preselected and the dialog cannot be cancelled.
		new AlertDialog.Builder(this).setTitle("请选择证件类型").setSingleChoiceItems(KeyUtils.getIDS(), 0,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						peEtID.setText(KeyUtils.getIDS()[which]);
						// The request code is the 1-based position prefixed with "0", so position
						// 0 gives "01" and position 2 gives "03".
						idStr = "0"+(which+1);
						dialog.dismiss();
					}
				}).setCancelable(false).show();

	}
	
}
