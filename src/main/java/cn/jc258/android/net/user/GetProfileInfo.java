/*
 * Requests profile_info (id 54) with an empty parameter object and maps the ret object of the
 * reply into a ProfileInfoEntity, which getProfileInfo returns.
 */
package cn.jc258.android.net.user;

import android.content.Context;

import cn.jc258.android.entity.user.ProfileInfoEntity;
import cn.jc258.android.net.BaseProtocol;

import com.fenrovik.lib.util.Json2JavaTool;

import org.json.JSONException;
import org.json.JSONObject;

/**个人信息
 *
 */
public class GetProfileInfo extends BaseProtocol {

	private static final String REQ_NAME = "profile_info";
	private static final String REQ_ID = "54";
	/**
	 * Package-private and without an initializer, so it is null until a reply with a ret value is
	 * parsed.
	 */
	ProfileInfoEntity profileInfoEntity;

	public GetProfileInfo(Context context) {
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

		return new JSONObject();
	}

	@Override
	protected void onFinished(String data) {
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(data);
			// isNull is true both when ret is absent and when it is JSON null, so either case
			// skips the mapping.
			if (!jsonObj.isNull("ret")) {
				Class<ProfileInfoEntity> c = ProfileInfoEntity.class;
				JSONObject retObj = jsonObj.optJSONObject("ret");
				profileInfoEntity = Json2JavaTool.toJavaObject(c, retObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public ProfileInfoEntity getProfileInfo() {
		return profileInfoEntity;
	}

}
