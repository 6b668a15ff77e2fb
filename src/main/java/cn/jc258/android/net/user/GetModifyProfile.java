/*
 * Sends a profile change under modify_profile (id 56) in one of two shapes, chosen by the
 * constructor that built the instance. onFinished ignores the reply body and only records with a
 * flag that it ran.
 */
package cn.jc258.android.net.user;

import android.content.Context;

import cn.jc258.android.net.BaseProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public class GetModifyProfile extends BaseProtocol{

	private static final String REQ_NAME = "modify_profile";
	private static final String REQ_ID = "56";
	private String mobile, email, protected_password;
	private boolean isRequestOk = false;
	/**
	 * kount belongs to each instance, and the email-only constructor sets it for that request only.
	 */
	private int kount = 0;
	
	
	/**
	 * Passing 1 as K selects the payload without mobile. Any other value behaves like the second
	 * constructor with mobile left null.
	 */
	public GetModifyProfile(Context context,String email, int K, String protected_password) {
		super(context);
		this.email = email;
		kount = K;
		this.protected_password = protected_password;
	}
	
	/**
	 * Leaves kount at 0, so the request carries email, mobile and protected_password.
	 */
	public GetModifyProfile(Context context,String email, String mobile, String protected_password) {
		super(context);
		this.email = email;
		this.mobile = mobile;
		this.protected_password = protected_password;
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
			// Only the exact value 1 takes this branch. K = 2, for example, falls into the else
			// branch, and its null mobile is then dropped by put.
			if(kount == 1){
				obj.put("email", email);
				obj.put("protected_password", protected_password);
			}else{
				obj.put("email", email);
				obj.put("mobile", mobile);
				obj.put("protected_password", protected_password);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return obj;
	}

	@Override
	protected void onFinished(String data) {
		// Becomes true once onFinished runs, regardless of what data contains.
		isRequestOk = true;
		
	}
	
	public boolean getIsRequestOk(){
		return isRequestOk;
	}

}
