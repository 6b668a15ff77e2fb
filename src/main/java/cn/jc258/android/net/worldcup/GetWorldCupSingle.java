/*
 * Fetches World Cup matches without request parameters. The reply's matches array is mapped to
 * WorldMatch objects and appended to the list that getMatches returns.
 */
package cn.jc258.android.net.worldcup;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.worldcup.WorldMatch;
import cn.jc258.android.net.BaseProtocol;

import com.fenrovik.lib.util.Json2JavaTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 世界杯
 */
public class GetWorldCupSingle extends BaseProtocol {

	private static final String REQ_NAME = "world_cup_single";

	private static final String REQ_ID = "64";

	private List<WorldMatch> matches = new ArrayList<WorldMatch>();

	public GetWorldCupSingle(Context context) {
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
		// Returns null instead of an empty JSONObject, so there is no parameter object for this
		// request.
		return null;
	}

	@Override
	protected void onFinished(String data) {
		Log.d("tg", REQ_NAME + "/ " + data);
		try {
			JSONObject jsonObj = new JSONObject(data);
			if (jsonObj != null) {
				JSONArray jsonArr = jsonObj.optJSONArray("matches");
				if(jsonArr != null){
					List<WorldMatch> result = Json2JavaTool.toJavaList(
							WorldMatch.class, jsonArr);
					if (result != null) {
						// Each parse appends, so getMatches returns the same live list, which
						// grows if onFinished runs again. A reply that is not JSON only prints a
						// stack trace and leaves the list as it was.
						matches.addAll(result);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public List<WorldMatch> getMatches() {
		return matches;
	}

}
