/*
 * Sends a like for one comment, identified by the cid given to the constructor. onFinished parses
 * the reply's IsSuccess and Message for isSuccess and getMessage to return, and before a reply is
 * parsed they return false and null.
 */
package cn.jc258.android.net.worldcup;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.net.BaseProtocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赞评论
 */
public class DoSupportComment extends BaseProtocol {

	private static final String REQ_NAME = "support_comment";

	private static final String REQ_ID = "66";

	private int cid = 0;

	private boolean IsSuccess = false;

	private String Message = null;

	public DoSupportComment(Context context,int cid) {
		super(context);
		this.cid = cid;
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
			param.put("cid", cid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	@Override
	protected void onFinished(String data) {
		Log.d("tg", getReqestName() + "/" + data);
		try {
			// If data is not a JSON object this throws, the catch only prints it, and the result
			// fields stay as they were. A missing key reads as false or as an empty string.
			JSONObject jsonObj = new JSONObject(data);
			if(jsonObj != null){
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
