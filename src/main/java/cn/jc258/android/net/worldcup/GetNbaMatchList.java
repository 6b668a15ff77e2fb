/*
 * Fetches NBA matches, either all of them or only the hot ones, depending on the istop flag sent
 * in the request. The parsed NbaMatch objects are appended to the list that getMatches returns.
 */
package cn.jc258.android.net.worldcup;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.worldcup.NbaMatch;
import cn.jc258.android.net.BaseProtocol;

import com.fenrovik.lib.util.Json2JavaTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNbaMatchList extends BaseProtocol {

	private static final String REQ_NAME = "nba_match_list";

	private static final String REQ_ID = "322";

	private List<NbaMatch> matches = new ArrayList<NbaMatch>();

	public static final int NBA_ALL_MATCHES = 0;

	public static final int NBA_HOT_MATCHES = 1;

	/**
	 * Callers pass NBA_ALL_MATCHES (0) or NBA_HOT_MATCHES (1); the value is sent under the key
	 * istop without any range check.
	 */
	private int istop;

	public GetNbaMatchList(Context context, int istop) {
		super(context);
		this.istop = istop;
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
			param.put("istop", istop);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return param;
	}

	@Override
	protected void onFinished(String data) {
		// Logs the entire raw reply under the tag "tg" before parsing, so malformed replies can be
		// seen in the log even when parsing fails below.
		Log.d("tg", "===" + REQ_NAME + "/ " + data);
		try {
			JSONObject jsonObj = new JSONObject(data);
			if (jsonObj != null) {
				JSONArray jsonArr = jsonObj.optJSONArray("matches");
				if (jsonArr != null) {
					List<NbaMatch> result = Json2JavaTool.toJavaList(
							NbaMatch.class, jsonArr);
					if (result != null) {
						// The list starts empty and is only ever appended to. getMatches therefore
						// returns an empty list, never null, when the reply has no matches array,
						// and a reused instance accumulates matches across replies.
						matches.addAll(result);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public List<NbaMatch> getMatches() {
		return matches;
	}

}
