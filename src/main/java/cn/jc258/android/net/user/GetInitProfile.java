/*
 * Submits real_name, id_card and protected_password from the given ProfileInfoEntity under
 * init_profile (id 55). The reply is only logged, and getIsRequestOk turns true once onFinished
 * runs.
 */
package cn.jc258.android.net.user;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.user.ProfileInfoEntity;
import cn.jc258.android.net.BaseProtocol;

import org.json.JSONException;
import org.json.JSONObject;

/**初始化个人资料
 */
public class GetInitProfile extends BaseProtocol {
	
	private static final String REQ_NAME = "init_profile";
	private static final String REQ_ID = "55";
	private ProfileInfoEntity profileInfoEntity;
	private boolean isRequestOk = false;
	
	/**
	 * The entity must be non-null, because getRequestParameters reads its fields directly.
	 */
	public GetInitProfile(Context context,ProfileInfoEntity profileInfoEntity) {
		super(context);
		this.profileInfoEntity = profileInfoEntity;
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
			obj.put("real_name", profileInfoEntity.real_name);
			obj.put("id_card", profileInfoEntity.id_card);
			obj.put("protected_password", profileInfoEntity.protected_password);
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return obj;
	}

	@Override
	protected void onFinished(String data) {
		Log.d("tg", "GetInitProfile/ "+data);
		// Set whatever data contains; nothing in the reply is checked here.
		isRequestOk = true;
	}
	
	public boolean getIsRequestOk(){
		return isRequestOk;
	}

}
