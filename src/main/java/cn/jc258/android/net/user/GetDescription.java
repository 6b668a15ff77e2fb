/*
 * Fetches text_description (id 34) with an empty parameter object and maps the reply in two ways.
 * The whole object becomes a Description, and its menu array becomes RegSuccessNetInfo items. Both
 * getters return null until onFinished has run.
 */
package cn.jc258.android.net.user;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.sys.Description;
import cn.jc258.android.entity.sys.RegSuccessNetInfo;
import cn.jc258.android.net.BaseProtocol;

import com.fenrovik.lib.util.Json2JavaTool;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDescription extends BaseProtocol{
	
	private static final String REQ_NAME = "text_description";
	private static final String REQ_ID = "34";
	private Description description;
	
	public GetDescription(Context context) {
		super(context);
	}
	/**
	 * Filled only from the menu array, so a reply without menu leaves it as it was, which is null
	 * on a fresh instance.
	 */
	private List<RegSuccessNetInfo> listInfo = null;
	
	public List<RegSuccessNetInfo> GetDescriptionList(){
		return listInfo;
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
		JSONObject obj = new JSONObject();
		return obj;
	}
	
	public Description getDescriptionDetail(){
		return description;
	}

	@Override
	protected void onFinished(String data) {
		Log.d("tg", "GetDescription/ "+data);
		JSONObject jsonObj;
		try {
			// If data is not valid JSON, the exception is caught and printed, and description and
			// listInfo keep their previous values.
			Class<Description> c = Description.class;
			jsonObj = new JSONObject(data);
			description = Json2JavaTool.toJavaObject(c, jsonObj);
			JSONArray jsonArray = jsonObj.optJSONArray("menu");
			if(jsonArray != null){
				listInfo = Json2JavaTool.toJavaList(RegSuccessNetInfo.class, jsonArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
