/*
 * Fetches details for a set of matches under request 311 ("matches_detail"). It joins the given
 * game ids into one comma-separated string parameter and maps the matches array of the reply to
 * MatchData objects.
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

public class GetMatchDetail extends BaseProtocol {
	private static final String REQ_NAME = "matches_detail";
	private static final String REQ_ID = "311";
	
	private long[] game_ids = null;
	private List<MatchData> matches = null;
	
	public List<MatchData> getMatchDetail(){
		return matches;
	}
	
	public GetMatchDetail(Context context, long[] gameIds) {
		super(context);
		this.game_ids = gameIds;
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
		try{
			StringBuffer idBuf = new StringBuffer();
			// Adds a comma after every id except the last, so {101, 202, 303} becomes
			// "101,202,303" and an empty array sends an empty string. A null array throws
			// NullPointerException here, which the JSONException handler does not catch.
			for(int i=0; i<game_ids.length; i++) {
				idBuf.append(game_ids[i]);
				if (i!=game_ids.length-1) {
					idBuf.append(",");
				}
				
			}
			param .put("game_ids", idBuf.toString());
		}catch(JSONException e){
			e.printStackTrace();
		}
		return param;
	}
	@Override
	protected void onFinished(String data) {
		Log.d("tg", "GetMatchDetail/ "+data);
		try{
			JSONObject jsonObj = new JSONObject(data);
			JSONArray jsonArray = jsonObj.optJSONArray("matches");
			// If matches is missing, the earlier list is kept, which is null on a new instance.
			if(jsonArray != null){
				matches = Json2JavaTool.toJavaList(MatchData.class, jsonArray);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

}
