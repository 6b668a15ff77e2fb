/*
 * Requests match data for one lottery under request 37 ("get_match_data_v2"), sending the lottery
 * id and a pass mode derived from the single_pass flag. onFinished reads the array nested at
 * data.data in the reply and maps it to MatchData objects, returned by getMatches.
 */
package cn.jc258.android.net.sys;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.sys.MatchData;
import cn.jc258.android.net.BaseProtocol;

import com.fenrovik.lib.util.Json2JavaTool;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取对阵的数据集合
 *
 */
public class GetMatchDataV2 extends BaseProtocol{
	private static final String REQ_NAME = "get_match_data_v2";
	private static final String REQ_ID = "37";
	
	private int lotteryid = 0;
	private boolean single_pass = true;
	private List<MatchData> matches = null;
	
	
	public List<MatchData> getMatches(){
		return matches;
	}

	public GetMatchDataV2(Context context, int lotteryid, boolean single_pass) {
		super(context);
		this.lotteryid = lotteryid;
		this.single_pass = single_pass;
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
			param.put("lotteryid", lotteryid);
			// The boolean maps to a numeric code: true sends passmode 1, false sends passmode 2.
			if(single_pass){
				param.put("passmode", 1);
			}else{
				param.put("passmode", 2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	@Override
	protected void onFinished(String data) {
		Log.d("tg", "GetMatchDataV2/ "+data);
		try{
			// The new JSONObject call throws on malformed input, while optJSONObject returns null
			// for a missing key. A missing outer data object or inner data array leaves matches
			// unchanged.
			JSONObject jsonData = new JSONObject(data).optJSONObject("data");
			if(jsonData != null){
				JSONArray jsonArray = jsonData.optJSONArray("data");
				if(jsonArray != null){
					matches = Json2JavaTool.toJavaList(MatchData.class, jsonArray);
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

}
