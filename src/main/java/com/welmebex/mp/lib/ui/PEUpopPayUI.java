/*
 * Runs the second step, which is opened by PEUpopInfoUI with no extras. The message button first
 * requires a non-empty phone, storing it in mnStr, and then sendSms posts to the pay URL with
 * PEUpopPayMsgParser. A reply that parses and passes its flag check opens PEPayResultUI with the
 * parsed message under "peupopPayMsg". The submit button calls checkParam.
 */
package com.welmebex.mp.lib.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welmebex.mp.lib.domain.PEUpopPayMsg;
import com.welmebex.mp.lib.parser.PEUpopPayMsgParser;
import com.welmebex.mp.lib.utils.Constant;
import com.welmebex.mp.lib.vo.RequestVO;
import com.welmebex.mp.pay.R;

import java.util.HashMap;

public class PEUpopPayUI extends BaseUI {
    
	private EditText peEtCN,peEtMN,peEtCH,peEtMP;
	private Button peBtnMP,peBtnSubmit;
	private String mnStr;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.payease_ui_mp_upop_pay);
	}

	@Override
	protected void findViewById() {
		peEtCN = (EditText) findView(R.id.peEtCN);
		peEtMN = (EditText) findView(R.id.peEtMN);
		peEtCH = (EditText) findView(R.id.peEtCH);
		peEtMP = (EditText) findView(R.id.peEtMP);
		peBtnMP = (Button) findView(R.id.peBtnMP);
		peBtnSubmit = (Button) findView(R.id.peBtnSubmit);
	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	protected void setListener() {
		peBtnMP.setOnClickListener(this);
		peBtnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.peBtnMP:
			if(checkSms()){
				sendSms();
			}
			break;
		case R.id.peBtnSubmit:
			checkParam();
			break;
		}
		
	}

	private boolean checkParam() {
		return false;
		
	}

	private void sendSms() {
		RequestVO reqVo = new RequestVO();
		reqVo.context = context;
		reqVo.requestDataMap = getUpopPaySMsMap();
		reqVo.requestUrl = Constant.ip.concat(Constant.urlUpopPay);
		reqVo.xmlParser = new PEUpopPayMsgParser();
		// A null result shows the server-error toast and a false flag shows the verification-error
		// toast. Only a verified message reaches the result screen.
		getDataFromServer(reqVo, new DataCallback<PEUpopPayMsg>() {
			public void processData(PEUpopPayMsg paramObject,boolean paramBoolean) {
				if(paramObject==null){
					toast(getString(R.string.server_error));
				}else{
					log(paramObject.toString());
					if(!paramObject.isFlag()){
						toast(getString(R.string.data_verify_error));
					}else{
						Intent intent = new Intent(PEUpopPayUI.this,PEPayResultUI.class);
						intent.putExtra("peupopPayMsg", paramObject);
						startActivity(intent);
					}
				}
			}
		});
	}
	
	private HashMap<String,String> getUpopPaySMsMap(){
		return null;
	}
	
	private boolean checkSms(){
		// The phone is trimmed before the empty check, so input made only of spaces counts as
		// empty.
		if(TextUtils.isEmpty(peEtMN.getText().toString().trim())){
			toast("请输入手机号!");
			return false;
		}else{
			mnStr = peEtMN.getText().toString().trim();
			return true;
		}
	}
}
