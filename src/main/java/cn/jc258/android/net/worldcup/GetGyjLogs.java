/*
 * Fetches one page of records as GyjLog objects. The constructor sets the page and each request
 * asks for 20 per page. onFinished stores the reply's total_pages and bet_logs list for
 * getTotalPages and getGyjLogs.
 */
package cn.jc258.android.net.worldcup;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.worldcup.GyjLog;
import cn.jc258.android.net.BaseProtocol;

import com.fenrovik.lib.util.Json2JavaTool;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGyjLogs extends BaseProtocol {

	private static final String REQ_NAME = "gyj_logs";

	private static final String REQ_ID = "63";

	private int page = 0;

	private int per_page = 20;

	private int total_pages = 0;

	private List<GyjLog> gyjLogs = null;

	public GetGyjLogs(Context context, int page) {
		super(context);
		this.page = page;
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
			param.put("page", page);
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
			if (jsonObj != null) {
				// optInt returns 0 when total_pages is absent or not a number, so such a reply
				// reports 0 pages.
				total_pages =jsonObj.optInt("total_pages");
				// This assigns the field on each parse instead of appending, so getGyjLogs
				// reflects only the latest reply; it stays null until a reply is parsed.
				gyjLogs = Json2JavaTool.toJavaList(
						GyjLog.class, jsonObj.optJSONArray("bet_logs"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getTotalPages(){
		return total_pages;
	}
	
	public List<GyjLog> getGyjLogs(){
		return gyjLogs;
	}

}
