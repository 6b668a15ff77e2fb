/*
 * Requests analysis for matches under request 313 ("matches_analyse"), keyed by lottery type, date
 * and jcode strings passed in unchanged. onFinished fills two separate lists from the reply:
 * recommend is mapped to Recommend and analyse to Analyse.
 */
package cn.jc258.android.net.sys;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.sys.Analyse;
import cn.jc258.android.entity.sys.Recommend;
import cn.jc258.android.net.BaseProtocol;

import com.fenrovik.lib.util.Json2JavaTool;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMatchesAnalyse extends BaseProtocol {
	private static final String REQ_NAME = "matches_analyse";
	private static final String REQ_ID = "313";
	
	private String lottery_type = null;
	private String date = null;
	private String jcode = null;
	
	private List<Analyse> analyseList = null;
	private List<Recommend> recommendList = null;
	
	public List<Recommend> getRecommends(){
		return recommendList;
	}
	public List<Analyse> getAnalyses(){
		return analyseList;
	}
	
	public GetMatchesAnalyse(Context context, String lotteryType, String date, String jcode) {
		super(context);
		lottery_type = lotteryType;
		this.date = date;
		this.jcode = jcode;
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
		JSONObject params = new JSONObject();
		try{
			// Any of the three values that is null is dropped from the parameters by org.json
			// rather than sent as a JSON null.
			params.put("lottery_type", lottery_type);
			params.put("date", date);
			params.put("jcode", jcode);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return params;
	}

	@Override
	protected void onFinished(String data) {
		Log.d("tg", "GetMatchesAnalyse"+data);
		try{
			JSONObject obj = new JSONObject(data);
			// Each array is checked on its own, so a reply with only analyse still fills
			// analyseList while recommendList stays null.
			JSONArray recArray = obj.optJSONArray("recommend");
			if(recArray != null){
				recommendList = Json2JavaTool.toJavaList(Recommend.class, recArray);
			}
			JSONArray anaArray = obj.optJSONArray("analyse");
			if(anaArray != null){
				// Malformed JSON is caught before either list is set, so both keep their previous
				// values.
				analyseList = Json2JavaTool.toJavaList(Analyse.class, anaArray);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
}
