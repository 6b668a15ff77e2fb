/*
 * Requests recommended software under request 315 ("recommend_softs"). It sends one soft_type
 * value chosen from the global JC258.app_type when the object is constructed. onFinished maps the
 * softs array of the reply to Soft objects, returned by getSofts.
 */
package cn.jc258.android.net.sys;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.sys.Soft;
import cn.jc258.android.net.BaseProtocol;

import com.fenrovik.lib.util.Json2JavaTool;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRecommendSofts extends BaseProtocol {
	private static final String REQ_NAME = "recommend_softs";
	private static final String REQ_ID = "315";
	
	private String soft_type = null;
	private List<Soft> softs = null;

	public List<Soft> getSofts(){
		return softs;
	}
	
	public GetRecommendSofts(Context context) {
		super(context);
		// app_type 2 selects "football", 3 selects "basketball", and any other value selects
		// "mix". The choice is fixed at construction, so later changes to JC258.app_type do not
		// affect an existing instance.
		switch (JC258.app_type) {
		case 2:
			soft_type = "football";
			break;
		case 3:
			soft_type = "basketball";
			break;

		default:
			soft_type ="mix";
			break;
		}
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
			params.put("soft_type", soft_type);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return params;
	}

	@Override
	protected void onFinished(String data) {
		Log.d("tg", "GetRecommendSofts/ "+data);
		try{
			Class<Soft> c = Soft.class;
			JSONArray jsonArray = new JSONObject(data).optJSONArray("softs");
			// The result of toJavaList is assigned whether or not the softs key was present, so
			// this call replaces any earlier list.
			softs = Json2JavaTool.toJavaList(c, jsonArray);
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
}
