/*
 * Requests one page of bet records under request 524 ("changed_record_list"), sending a user_id
 * and the page number chosen by the caller. The string given to onFinished is parsed for the total
 * page count, the current page and a bet_record array mapped to BetRecord objects. Each value is
 * then read through its getter.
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

public class ChangedRecordList extends BaseProtocol{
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

	public ChangedRecordList(Context context, int toPage) {
		super(context);
		// user_id is always sent as 0, whatever the caller does; only toPage varies between
		// instances.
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
			// optInt yields 0 for a missing or non-numeric key, so an incomplete reply reports 0
			// pages and page 0 rather than failing.
			total_pages = jsonObj.optInt("total_pages");
			page = jsonObj.optInt("page");
			JSONArray jsonArray = jsonObj.optJSONArray("bet_record");
			// If bet_record is absent, betRecords keeps its previous value, which is null on a
			// fresh instance, so callers must check for null.
			if(jsonArray != null){
				betRecords = Json2JavaTool.toJavaList(BetRecord.class, jsonArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
