/*
 * Fetches one page of bet records filtered by a start time, an end time and a record type. It
 * shares the request name bet_record_list with GetBetRecordList but uses request id 523 instead of
 * 512. The reply is parsed the same way: the page count and page number with optInt, and the
 * records with Json2JavaTool. The getters return 0 or null until onFinished has run.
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

public class GetBetRecordList2 extends BaseProtocol{
	private static final String REQ_NAME = "bet_record_list";
	private static final String REQ_ID = "523";
	
	/** 请求页码 */
	private int toPage = 0;
	
	/** 总页数 */
	private int total_pages;
	/** 页码 */
	private int page;
	/** 投注记录列表 */
	private List<BetRecord> betRecords = null;
	/** 查询投注记录的起始时间 */
	private String start_time;
	/** 查询投注记录的截至时间 */
	private String end_time;
	/** 查询的投注记录类型 */
	private String type;
	
	public GetBetRecordList2(Context context, int page,String starttime,String endtime,String type) {
		super(context);
		toPage = page;
		this.start_time = starttime;
		this.end_time = endtime;
		this.type = type;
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
			// Any of start_time, end_time or type that is null is dropped by put, so that filter
			// is left out of the request. The strings are sent without any format check.
			object.put("page", toPage);
			object.put("start_time", start_time);
			object.put("end_time", end_time);
			object.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return object;
	}

	@Override
	protected void onFinished(String result) {
	    Log.d("tg", "GetBetRecordList2/ "+result);
	    
	    try {
			JSONObject jsonObj = new JSONObject(result);
			
			// Missing counts read as 0, so a reply without total_pages makes getTotalPages report
			// 0 even when records are present.
			total_pages = jsonObj.optInt("total_pages");
			page = jsonObj.optInt("page");
			
			JSONArray jsonArray = jsonObj.optJSONArray("bet_records");
			// betRecords stays null, not empty, when the reply has no bet_records array.
			if(jsonArray!=null){
				betRecords = Json2JavaTool.toJavaList(BetRecord.class, jsonArray);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
