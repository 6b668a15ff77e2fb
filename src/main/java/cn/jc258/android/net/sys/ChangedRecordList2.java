/*
 * Sends the same request as ChangedRecordList, name "changed_record_list" and id 524, with user_id
 * fixed at 0 and the caller's page number. It parses the reply the same way into total_pages, page
 * and a BetRecord list, and logs under the same "ChangedRecordList/" prefix. Results are read
 * through the getters.
 */
package cn.jc258.android.net.sys;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.user.BetRecord;
import cn.jc258.android.net.BaseProtocol;

import com.fenrovik.lib.util.Json2JavaTool;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangedRecordList2 extends BaseProtocol{
	private static final String REQ_NAME = "changed_record_list";
	private static final String REQ_ID = "524";
	
	private int user_id = 0;
	private int toPage = 0;
	
	private int total_pages;
	private int page;
	
	private List<BetRecord> betRecords = null;
	
	public List<BetRecord> getBetRecords(){
		return betRecords;
	}
	
	public int getTotalPages(){
		return total_pages;
	}
	
	public int getPage(){
		return page;
	}

	public ChangedRecordList2(Context context, int toPage) {
		super(context);
		// user_id is forced to 0, so the server receives only the page number as a caller-chosen
		// value.
		user_id = 0;
		this.toPage = toPage;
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
		JSONObject params = null;
		try {
			params = new JSONObject();
			params.put("user_id", user_id);
			params.put("page", toPage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	@Override
	protected void onFinished(String data) {
		Log.d("tg", "ChangedRecordList/ "+data);
		try {
			JSONObject jsonObj = new JSONObject(data);
			// Missing total_pages or page fields become 0 through optInt instead of raising an
			// exception.
			total_pages = jsonObj.optInt("total_pages");
			page = jsonObj.optInt("page");
			JSONArray jsonArray = jsonObj.optJSONArray("bet_record");
			// A missing bet_record array leaves betRecords null on a fresh instance, so
			// getBetRecords can return null after a reply.
			if(jsonArray != null){
				betRecords = Json2JavaTool.toJavaList(BetRecord.class, jsonArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
