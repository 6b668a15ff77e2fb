/*
 * Fetches one page of bet records. The requested page number goes out, and the reply's page count,
 * page number and record list are kept for the getters. The list is converted with Json2JavaTool.
 * The counts are read with optInt, so a reply without them reports 0.
 */
package cn.jc258.android.net.user;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.user.BetRecord;
import cn.jc258.android.net.BaseProtocol;

import com.fenrovik.lib.util.Json2JavaTool;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBetRecordList extends BaseProtocol{
	private static final String REQ_NAME = "bet_record_list";
	private static final String REQ_ID = "512";
	
	/** 请求页码 */
	private int toPage = 0;
	
	/** 总页数 */
	private int total_pages;
	/** 页码 */
	private int page;
	/** 投注记录列表 */
	private List<BetRecord> betRecords = null;
	
	public GetBetRecordList(Context context, int page) {
		super(context);
		toPage = page;
	}
	
	/** 获取投注记录列表 */
	public List<BetRecord> getBetRecords() {
		return betRecords;
	}
	/** 获取总页数 */
	public int getTotalPages() {
		return total_pages;
	}
	/** 获取页码 */
	public int getPage() {
		return page;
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
		JSONObject object = null;
        try {
			object = new JSONObject();
			// toPage is sent exactly as given to the constructor. Nothing here checks it against
			// total_pages.
			object.put("page", toPage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        return object;
	}

	@Override
	protected void onFinished(String result) {
	    Log.d("tg", "GetBetRecordList/ "+result);
	    
	    try {
			JSONObject jsonObj = new JSONObject(result);
			
			// total_pages and page come from the reply, not from toPage, so getPage shows the page
			// number the server returned.
			total_pages = jsonObj.optInt("total_pages");
			page = jsonObj.optInt("page");
			
			JSONArray jsonArray = jsonObj.optJSONArray("bet_records");
			// A reply without bet_records leaves betRecords null rather than empty, so callers
			// must handle null as well as an empty list.
			if(jsonArray!=null){
				betRecords = Json2JavaTool.toJavaList(BetRecord.class, jsonArray);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
