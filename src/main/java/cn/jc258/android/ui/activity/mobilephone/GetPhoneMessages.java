/*
 * Builds a mobile_authenticate request from a PhoneEntity and parses the reply into a PhoneResult.
 * The parameters carry mobile and step, plus auth_number only for the authenticate_code step;
 * onFinished replaces phoneResult with the parsed ret and auth_number, which getPhoneResult
 * returns.
 */
package cn.jc258.android.ui.activity.mobilephone;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.net.BaseProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPhoneMessages extends BaseProtocol {
	private static final String REQ_ID = "100";
	private static final String REQ_NAME = "mobile_authenticate";

	private boolean isRequestOk = false;
	/**
	 * Only ever assigned a non-null object, so getPhoneResult never returns null.
	 */
	private PhoneResult phoneResult = new PhoneResult();
	private PhoneEntity phoneEntity;
	private String getMoneyPass;
	
	public GetPhoneMessages(Context context, PhoneEntity phoneEntity) {
		super(context);
		this.phoneEntity = phoneEntity;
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
		JSONObject params = new JSONObject();
		try {
			params.put("mobile", phoneEntity.mobile);
			params.put("step", phoneEntity.step);
			// Step must be non-null here; any other step sends only mobile and step.
			if (phoneEntity.step.equals("authenticate_code")) {
				params.put("auth_number", phoneEntity.auth_number);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
	
	@Override
	protected void onFinished(String data) {
		// the response carries the verification code, so its content is not logged
		Log.d("GetPhoneMessages :", "GetPhoneInfo/ received");
		try {

			JSONObject jsonObj = new JSONObject(data);
			// If data is not valid JSON, the exception occurs before this line and the previous
			// result stays.
			phoneResult = new PhoneResult();
			phoneResult.ret = jsonObj.optInt("ret");
			// A missing ret yields 0, while a missing auth_number throws after ret is already
			// stored.
			phoneResult.auth_number = jsonObj.getString("auth_number");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public PhoneResult getPhoneResult() {
		return phoneResult;
	}
	
}
