/*
 * Changes the protection password by sending old_password and password under
 * modify_protected_password (id 53). onFinished only sets isRequestOk and does not read the reply.
 */
package cn.jc258.android.net.user;

import android.content.Context;

import cn.jc258.android.net.BaseProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public class GetModifyProtectedPassword extends BaseProtocol{

	private static final String REQ_NAME = "modify_protected_password";
	private static final String REQ_ID = "53";
	private String old_password, password;
	private boolean isRequestOk = false;
	public GetModifyProtectedPassword(Context context,String old_password, String password) {
		super(context);
		this.old_password = old_password;
		this.password = password;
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
			obj.put("old_password", old_password);
			obj.put("password", password);
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return obj;
	}

	@Override
	protected void onFinished(String data) {
		// Set without reading data, so the flag carries no detail from the reply.
		isRequestOk = true;
		
	}
	
	public boolean getIsRequestOk(){
		return isRequestOk;
	}

}
