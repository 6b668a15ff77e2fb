/*
 * Fetches one notice by id under notice_show and maps the whole reply into a MsgNoticeDetail. This
 * is the same type GetMessageShow fills for inbox messages.
 */
package cn.jc258.android.net.user;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.user.MsgNoticeDetail;
import cn.jc258.android.net.BaseProtocol;

import com.fenrovik.lib.util.Json2JavaTool;

import org.json.JSONException;
import org.json.JSONObject;

/**消息active
 *
 */
public class GetNoticeShow extends BaseProtocol {
	
	private static final String REQ_NAME = "notice_show";
	private static final String REQ_ID = "53";
	private long id = 0;
	/**
	 * Null until a reply parses; a parse failure is caught and leaves it unchanged.
	 */
	private MsgNoticeDetail notice = null;
	
	public GetNoticeShow(Context context,long id) {
		super(context);
		this.id = id;
	}
	
	public MsgNoticeDetail getNoticeDetail(){
		return notice;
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
			obj.put("id", id);
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return obj;
	}

	@Override
	protected void onFinished(String data) {
		// The raw reply is logged under tag tg before parsing, so it still appears in the log when
		// parsing fails.
		Log.d("tg", "GetNoticeShow/ "+data);
		JSONObject jsonObj;
		try {
			Class<MsgNoticeDetail> c = MsgNoticeDetail.class;
			jsonObj = new JSONObject(data);
			notice = Json2JavaTool.toJavaObject(c, jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
