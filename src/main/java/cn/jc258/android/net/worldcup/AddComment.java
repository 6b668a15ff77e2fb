/*
 * Posts a comment on the host or away side of a match. The constructor stores the game code, side,
 * text, nickname and ip, and getRequestParameters packs them into a JSON object. onFinished reads
 * the reply's IsSuccess and Message into the fields that isSuccess and getMessage return. Until a
 * reply is parsed, those getters give false and null.
 */
package cn.jc258.android.net.worldcup;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.net.BaseProtocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加评论
 */
public class AddComment extends BaseProtocol {

	private static final String REQ_NAME = "add_comment";

	private static final String REQ_ID = "68";

	public static final int TYPE_HOST = 1; //主队

	public static final int TYPE_AWAY = 2; //客队


	private String game_code = null;

	/**
	 * Meant to be TYPE_HOST (1) or TYPE_AWAY (2), but the constructor takes any int and sends it
	 * unchanged.
	 */
	private int type = 0;

	private String content = null;

	private String nickname = null;

	private String ip = null;

	private boolean IsSuccess = false;

	private String Message = null;

	public AddComment(Context context,String game_code,int type,String content,String nickname,String ip) {
		super(context);
		this.game_code = game_code;
		this.type = type;
		this.content = content;
		this.nickname = nickname;
		this.ip  =ip;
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
			// On Android's JSONObject, putting a null value removes the key, so a null argument
			// leaves that field out of the request instead of sending null.
			param.put("game_code", game_code);
			param.put("type",type);
			param.put("content",content);
			param.put("nickname",nickname);
			param.put("ip",ip);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	@Override
	protected void onFinished(String data) {
		Log.d("tg", getReqestName() + "/" + data);
		try {
			// A reply that is not a JSON object throws here and the catch only prints it, so both
			// result fields keep their earlier values.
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
