/*
 * Requests one page of comments for one side of a match and keeps a single parsed result. The
 * constructor fixes game_code, type and current_page, and getRequestParameters adds a page size of
 * 10. onFinished maps the reply's comments array to CommentsData objects. getResult returns null
 * until a reply with at least one entry has been parsed.
 */
package cn.jc258.android.net.worldcup;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.worldcup.CommentsData;
import cn.jc258.android.net.BaseProtocol;

import com.fenrovik.lib.util.Json2JavaTool;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取评论
 */
public class GetComments extends BaseProtocol {

	private static final String REQ_NAME = "get_comments";

	private static final String REQ_ID = "69";

	public static final int TYPE_HOST = 1; //主队
	
	public static final int TYPE_AWAY = 2; //客队


	private String game_code = null;

	private int type = 0; //1主队 2客队

	private int current_page = 0;

	/**
	 * Not settable through the constructor, so every request from this class asks for 10 items per
	 * page.
	 */
	private int per_page = 10;
	
	private CommentsData result = null;

	public GetComments(Context context,String game_code,int type,int current_page) {
		super(context);
		this.game_code = game_code;
		this.type = type;
		this.current_page = current_page;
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
			param.put("type", type);
			param.put("game_code",game_code);
			param.put("current_page",current_page);
			param.put("per_page",per_page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	@Override
	protected void onFinished(String data) {
		Log.d("tg", getReqestName() + "/ " + data);
		try {
			JSONObject jsonObj = new JSONObject(data);
			if(jsonObj != null){
				JSONArray array = jsonObj.optJSONArray("comments");
				if(array != null){
					List<CommentsData> comList = Json2JavaTool.toJavaList(
							CommentsData.class, array);
					if(comList != null && comList.size() > 0){
						// Only the first element is kept: if the comments array has three entries,
						// the other two are dropped. An empty or missing array leaves result
						// unchanged.
						result = comList.get(0);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public CommentsData getResult(){
		return result;
	}
	

}
