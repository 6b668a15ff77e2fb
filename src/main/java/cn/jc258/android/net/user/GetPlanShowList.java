/*
 * Lists plan shows page by page, filtered by lottery, privacy and strategy type and optionally by
 * user name. getRequestParameters builds the filter object from the constructor values. onFinished
 * stores the plan_shows list together with the page and total page count the reply reports.
 */
package cn.jc258.android.net.user;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.user.PlanShow;
import cn.jc258.android.net.BaseProtocol;

import com.fenrovik.lib.util.Json2JavaTool;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**战报列表
 *
 */
public class GetPlanShowList extends BaseProtocol {
	
	private static final String REQ_NAME = "plan_show_list";
	private static final String REQ_ID = "517";
	private String user_name = null,lottery_type = null,privacy_type = null,strategy_type = null;
	/**
	 * toPage is what gets sent, while page and total_pages come only from the reply and are 0
	 * before one arrives.
	 */
	private int  page,toPage = 0 ,total_pages = 0;
	private List<PlanShow> planshows = null;
	public GetPlanShowList(Context context,  String user_name, int toPage, String lotteryType, String privacyType,String strategyType) {
		super(context);
		this.toPage = toPage;
		this.user_name = user_name;
		this.lottery_type = lotteryType;
		this.privacy_type = privacyType;
		this.strategy_type = strategyType;
	}
	
	public int getTotalPage(){
		return total_pages;
	}
	
	public int getPage(){
		return page;
	}
	
	public List<PlanShow> getPlanShows(){
		return planshows;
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
			// A null or empty user_name leaves the key out entirely, so the list is not narrowed
			// to one user.
			if(user_name != null && user_name.length()>0){
				obj.put("user_name",user_name);
			}			
			obj.put("page",toPage);
			// The three type filters are put even when null, and Android's put removes a key for a
			// null value. So a null filter is simply absent from the request.
			obj.put("lottery_type",lottery_type);
			obj.put("privacy_type",privacy_type);
			obj.put("strategy_type",strategy_type);
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return obj;
	}
	 
	@Override
	protected void onFinished(String data) {
		Log.d("tg", "GetPlanShowList/ "+data);
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(data);
			// For example, a reply {"page":2,"total_pages":5,"plan_shows":[...]} makes getPage
			// return 2 and getTotalPage return 5, while missing keys read as 0.
			total_pages = jsonObj.optInt("total_pages");
			page = jsonObj.optInt("page");
			JSONArray jsonArray = jsonObj.optJSONArray("plan_shows");
			if (jsonArray != null) {
				planshows = Json2JavaTool.toJavaList(PlanShow.class,jsonArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
