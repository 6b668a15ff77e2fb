/*
 * Loads one page of help entries under request 512 ("help"), sending the caller's page and
 * per_page values. onFinished maps the notices array of the reply to UserHelpEntity objects, read
 * through getUserHelp.
 */
package cn.jc258.android.net.sys;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.UserHelpEntity;
import cn.jc258.android.net.BaseProtocol;

import com.fenrovik.lib.util.Json2JavaTool;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHelp extends BaseProtocol {
	private static final String REQ_NAME = "help";
	private static final String REQ_ID = "512";
	
	private int page ;
	private int per_page ;
	private List<UserHelpEntity> userHelp = null;
	
	public List<UserHelpEntity> getUserHelp(){
		return userHelp;
	}
	
	public GetHelp(Context context,int page,int per_page) {
		super(context);
		this.page = page;
		this.per_page = per_page;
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
		// Both values are sent exactly as given, with no range check; page 2 and per_page 10, for
		// example, become {"page":2,"per_page":10}.
		param .put("page", page);
		param .put("per_page", per_page);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return param;
	}

	@Override
	protected void onFinished(String data) {
		Log.d("tg", "getHelp/ "+data);

		try{
			JSONObject josonObj = new JSONObject(data);
			// The help entries arrive under the key notices. If that key is missing or the JSON is
			// malformed, userHelp keeps its previous value, null on a fresh instance.
			JSONArray jsonArray = josonObj.optJSONArray("notices");
			if(jsonArray != null){
				userHelp = Json2JavaTool.toJavaList(UserHelpEntity.class, jsonArray);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

}
