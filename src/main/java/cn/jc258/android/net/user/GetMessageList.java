/*
 * Requests one page of inbox messages under msg_inbox_list (id 52) and maps the whole reply into a
 * MessageData. getMsgData returns that object once onFinished has run.
 */
package cn.jc258.android.net.user;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.user.MessageData;
import cn.jc258.android.net.BaseProtocol;

import com.fenrovik.lib.util.Json2JavaTool;

import org.json.JSONException;
import org.json.JSONObject;

/** 消息active
 *
 */
public class GetMessageList extends BaseProtocol {
	
	private static final String REQ_NAME = "msg_inbox_list";
	private static final String REQ_ID = "52";
	/**
	 * per_page has no constructor parameter, so every request asks for 10. For example, new
	 * GetMessageList(ctx, 3) sends {"page":3,"per_page":10}.
	 */
	private int page = 0 , per_page = 10;
	private MessageData msgData = null;
	
	public GetMessageList(Context context,int page) {
		super(context);
		this.page = page;
	}

	public MessageData getMsgData(){
		return msgData;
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
			obj.put("page", page);
			obj.put("per_page", per_page);
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return obj;
	}
	
	@Override
	protected void onFinished(String data) {
		Log.d("tg", "GetMessage/ "+data);
		JSONObject jsonObj;
		try {
			Class<MessageData> c = MessageData.class;
			jsonObj = new JSONObject(data);
			// msgData stays null if data is not valid JSON, since the exception is caught and only
			// printed.
			msgData = Json2JavaTool.toJavaObject(c, jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
