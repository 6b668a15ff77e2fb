/*
 * Fetches a list of matches without building any request parameters. The reply's matches array is
 * mapped to WorldMatch objects and appended to the list that getMatches exposes.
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
 * 豪门赛事
 */
public class GetHaoMenList extends BaseProtocol {

	private static final String REQ_NAME = "onewin_game_with_score";

	private static final String REQ_ID = "64";

	/**
	 * Created empty up front, so getMatches never returns null; it hands out this live list, not a
	 * copy.
	 */
	private List<WorldMatch> matches = new ArrayList<WorldMatch>();

	public GetHaoMenList(Context context) {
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
						// This appends rather than replaces, so parsing a second reply on the same
						// instance leaves both replies' matches in the list. A missing array or a
						// null mapping adds nothing.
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
