/*
 * Queries match results for one lottery over a date range under request 314 ("matches_result"). It
 * sends lotteryid, startdate and enddate, and maps the matches_result array of the reply to
 * MatchResult objects, exposed through getResults.
 */
package cn.jc258.android.net.sys;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.sys.MatchResult;
import cn.jc258.android.net.BaseProtocol;

import com.fenrovik.lib.util.Json2JavaTool;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMatchesResult extends BaseProtocol {
	private static final String REQ_NAME = "matches_result";
	private static final String REQ_ID = "314";
	
	private int lotteryid = 0;
	private String startdate = null;
	private String enddate = null;
	private List<MatchResult> results = null;
	
	public List<MatchResult> getResults(){
		return results;
	}
	
	/**
	 * Dates are stored and sent as the caller's strings without any format or ordering check.
	 */
	public GetMatchesResult(Context context, int lotteryId, String startDate, String endDate){ 
		super(context);
		lotteryid = lotteryId;
		startdate = startDate;
		enddate = endDate;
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
			params.put("lotteryid", lotteryid);
			params.put("startdate", startdate);
			// A null startdate or enddate is omitted from the parameters, because org.json removes
			// keys that are put with null.
			params.put("enddate", enddate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	@Override
	protected void onFinished(String data) {
		// Log output uses the "ChangedRecordList/" prefix, so it shares its log prefix with that
		// class.
		Log.d("tg", "ChangedRecordList/ "+data);
		try {
			JSONObject jsonObj = new JSONObject(data);
			JSONArray jsonArray = jsonObj.optJSONArray("matches_result");
			// A missing matches_result array or malformed JSON leaves results at its earlier
			// value, which is null on a fresh instance.
			if(jsonArray != null){
				results = Json2JavaTool.toJavaList(MatchResult.class, jsonArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
