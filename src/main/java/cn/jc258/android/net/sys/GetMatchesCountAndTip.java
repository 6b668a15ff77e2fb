/*
 * Fetches per-match tips under request id 33 with the name "matches_count_and_tip". It sends an
 * empty parameter object and maps the match array of the reply to MatchTip objects.
 */
package cn.jc258.android.net.sys;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.sys.MatchTip;
import cn.jc258.android.net.BaseProtocol;

import com.fenrovik.lib.util.Json2JavaTool;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMatchesCountAndTip extends BaseProtocol {
	private static final String REQ_NAME = "matches_count_and_tip";
	private static final String REQ_ID = "33";
	
	private List<MatchTip> matchTips = null;

	public List<MatchTip> getMatchTips(){
		return matchTips;
	}
	
	public GetMatchesCountAndTip(Context context) {
		super(context);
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
		// An empty JSONObject is sent, so the request carries a parameter object with no fields.
		JSONObject params = new JSONObject();
		return params;
	}

	@Override
	protected void onFinished(String data) {
		Log.d("tg", "GetMatchesCountAndTip/ "+data);
		try{
			JSONArray array = new JSONObject(data).optJSONArray("match");
			// Without a match array, matchTips keeps its previous value, which is null on a new
			// instance.
			if(array != null){
				matchTips = Json2JavaTool.toJavaList(MatchTip.class, array);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
}
