/*
 * Sends a like for the host or away side of one match. game_code and type go into the request, and
 * onFinished copies the reply's IsSuccess and Message into the fields read by isSuccess and
 * getMessage.
 */
package cn.jc258.android.net.worldcup;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.net.BaseProtocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 给比赛点赞接口
 */
public class DoSupportTeam extends BaseProtocol {

	private static final String REQ_NAME = "support_team";

	private static final String REQ_ID = "67";

	public static final int TYPE_HOST = 1; //主队

	public static final int TYPE_AWAY = 2; //客队

	private String game_code = null;

	/**
	 * Expected to be TYPE_HOST (1) or TYPE_AWAY (2); no check is made, so any other int is sent as
	 * given.
	 */
	private int type = 0;

	private boolean IsSuccess = false;

	private String Message = null;

	public DoSupportTeam(Context context,String game_code, int type) {
		super(context);
		this.game_code = game_code;
		this.type = type;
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
		try {
			param.put("game_code", game_code);
			param.put("type",type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	@Override
	protected void onFinished(String data) {
		Log.d("tg", getReqestName() + "/" + data);
		try {
			JSONObject jsonObj = new JSONObject(data);
			if(jsonObj != null){
				// optString yields an empty string and optBoolean yields false when a key is
				// absent, so a reply of {"IsSuccess":true} gives isSuccess true and getMessage "".
				Message = jsonObj.optString("Message");
				IsSuccess = jsonObj.optBoolean("IsSuccess");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public boolean isSuccess(){
		return IsSuccess;
	}

	public String getMessage(){
		return Message;
	}

}
