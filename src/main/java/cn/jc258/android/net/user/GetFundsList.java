/*
 * Pages through fund records. The constructor fixes the filters, and getRequestParameters sends
 * them together with the requested page. onFinished stores the returned logs along with the page
 * and page count the server reports. The getters hold null or 0 until a reply is parsed.
 */
package cn.jc258.android.net.user;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.funds.FundsListLogsEntity;
import cn.jc258.android.net.BaseProtocol;

import com.fenrovik.lib.util.Json2JavaTool;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFundsList extends BaseProtocol{
	
	private static final String REQ_NAME = "fund_list";
	private static final String REQ_ID = "";
	private List<FundsListLogsEntity> fundsListEntity = null;
	/**
	 * page and total_pages are set only from the reply and stay 0 until then, while toPage holds
	 * what is asked for.
	 */
	private int toPage = 0,page,total_pages;//请求的页数
	/**
	 * The default of 20 is always overwritten by the constructor argument.
	 */
	private int per_page = 20;
	private String deal_type = null,start_time = null,end_time = null;
	
	public GetFundsList(Context context,int toPage, int per_page, String deal_type,String start_time,String end_time) {
		super(context);
		this.toPage = toPage;
		this.per_page = per_page;
		this.deal_type = deal_type;
		this.start_time = start_time;
		this.end_time = end_time;	
	}
	
	public List<FundsListLogsEntity> getFundsListEntity(){
		return fundsListEntity;
	}
	public int getTotalPages(){
		return total_pages;
	}
	public int getPage(){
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
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("page", toPage);
			obj.put("per_page", per_page);
			// Android's JSONObject.put removes the key when given a null value. So a null
			// deal_type, start_time or end_time is left out of the request instead of being sent
			// as null.
			obj.put("deal_type", deal_type);
			obj.put("start_time", start_time);
			obj.put("end_time", end_time);
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return obj;
	}
	
	
	@Override
	protected void onFinished(String data) {
		Log.d("tg", "GetFundsList/" + data);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(data);
			// optInt yields 0 for a missing or non-numeric key, so a reply without paging fields
			// reads as page 0 of 0 pages.
			total_pages = jsonObject.optInt("total_pages");
			page = jsonObject.optInt("page");
			JSONArray jsonArray = jsonObject.optJSONArray("logs");
			if (jsonArray != null) {
				// A reply without a logs array leaves fundsListEntity at its previous value, which
				// is null on a new instance.
				fundsListEntity = Json2JavaTool.toJavaList(
						FundsListLogsEntity.class, jsonArray);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
