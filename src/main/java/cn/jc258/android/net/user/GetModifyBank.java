/*
 * Saves bank card details by sending six fields of a BankInfoEntity under modify_bank (id 58). The
 * outcome is kept only as a flag, which onFinished sets without reading the reply.
 */
package cn.jc258.android.net.user;

import android.content.Context;

import cn.jc258.android.entity.user.BankInfoEntity;
import cn.jc258.android.net.BaseProtocol;

import org.json.JSONException;
import org.json.JSONObject;

/** 银行卡信息保存
 *
 */
public class GetModifyBank extends BaseProtocol {
	
	private static final String REQ_NAME = "modify_bank";
	private static final String REQ_ID = "58";
	private BankInfoEntity bankInfoEntity;
	private boolean isRequestOk = false;
	/**
	 * bankInfoEntity must be non-null, because each of its fields is read when the parameters are
	 * built.
	 */
	public GetModifyBank(Context context,BankInfoEntity bankInfoEntity) {
		super(context);
		this.bankInfoEntity = bankInfoEntity;
	}


	@Override
	protected String getReqestName() {
		return REQ_NAME;
	}

	@Override
	protected String getReqestId() {
		return REQ_ID;
	}

	@Override
	protected JSONObject getRequestParameters() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("bank_code", bankInfoEntity.bank_code);
            obj.put("bank_no", bankInfoEntity.bank_no);
            obj.put("bank_details", bankInfoEntity.bank_details);
            obj.put("province", bankInfoEntity.province);
            obj.put("city", bankInfoEntity.city);
            // A null field in the entity drops that key from the request, since Android's
            // JSONObject.put removes a key given a null value.
            obj.put("protected_password", bankInfoEntity.protected_password);
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return obj;
	}

	@Override
	protected void onFinished(String data) {
		// data is ignored, so the flag becomes true whatever the reply holds.
		isRequestOk = true;	
	}
	
	public boolean getIsRequestOk(){
		return isRequestOk;
	}

}
