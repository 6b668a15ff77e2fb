/*
 * Prepares request 34 ("alipay_login_prepare_str") with a single app_id parameter, then parses the
 * string given to onFinished as JSON and keeps its alipay_str field. isSuccess reports whether a
 * non-empty alipay_str came back.
 */
package cn.jc258.android.net.sys;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.net.BaseProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public class ALiLogin extends BaseProtocol {
	private static final String REQ_NAME = "alipay_login_prepare_str";
	private static final String REQ_ID = "34";
	
	private String alipay_str = null;
	/**
	 * Set to true only in onFinished and never set back to false, so a reused instance keeps
	 * reporting success from an earlier reply.
	 */
	private boolean isSuccess = false;
	
	public String getAlipay_str(){
		return alipay_str;
	}
	
	public boolean isSuccess(){
		return isSuccess;
	}

	public ALiLogin(Context context) {
		super(context);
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
		JSONObject param = new JSONObject();
		try{
			param.put("app_id", "YOUR_ALIPAY_APP_ID");
		}catch(JSONException e){
			e.printStackTrace();
		}
		return param;
	}

	@Override
	protected void onFinished(String data) {
		Log.d("tg", "ALiLogin/ "+data);
		try{
			JSONObject jsonObj = new JSONObject(data);
			alipay_str = jsonObj.optString("alipay_str");
			// optString returns an empty string rather than null when the key is absent, so the
			// emptiness test decides success. Malformed JSON throws before the assignment, leaving
			// both fields unchanged.
			if(alipay_str!=null && !alipay_str.equals("")){
				isSuccess = true;
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

}
