/*
 * Fetches one inbox message by id under msg_inbox_show (id 54) and maps the whole reply into a
 * MsgNoticeDetail, which getDetail returns.
 */
package cn.jc258.android.net.user;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.user.MsgNoticeDetail;
import cn.jc258.android.net.BaseProtocol;

import com.fenrovik.lib.util.Json2JavaTool;

import org.json.JSONException;
import org.json.JSONObject;

/**Message消息信息
 *
 */
public class GetMessageShow extends BaseProtocol {

	private static final String REQ_NAME = "msg_inbox_show";
	private static final String REQ_ID = "54";
	private long id = 0;
	/**
	 * Null until onFinished parses a reply; a reply that fails to parse leaves it unchanged.
	 */
	private MsgNoticeDetail msg = null;

	public GetMessageShow(Context context,long id) {
		super(context);
		this.id = id;
	}
	
	public MsgNoticeDetail getDetail() {
		return msg;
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
			// The id is sent as a JSON number, so 42 becomes {"id":42}.
			obj.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	protected void onFinished(String data) {
		Log.d("tg", "GetMessageShow/ " + data);
		JSONObject jsonObj;
		try {
			Class<MsgNoticeDetail> c = MsgNoticeDetail.class;
			jsonObj = new JSONObject(data);
			msg = Json2JavaTool.toJavaObject(c, jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
