/*
 * Requests the member advertisement list under id 34 with an empty parameter object, and maps the
 * reply's ads array to RegSuccessNetInfo entries through Json2JavaTool. GetDescriptionList returns
 * null until a reply carrying an ads array has been parsed.
 */
package cn.jc258.android.net.user;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.sys.RegSuccessNetInfo;
import cn.jc258.android.net.BaseProtocol;

import com.fenrovik.lib.util.Json2JavaTool;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @title:获取会员广告列表协议
 */
public class GetVipPersonList extends BaseProtocol {

	/**
	 * 协议id
	 */
	private static final String REQ_ID = "34";
	
	/**
	 * 协议名称
	 */
	private static final String REQ_NAME = "member_ads";
	

	private List<RegSuccessNetInfo> listInfo = null;
	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public GetVipPersonList(Context context) {
		super(context);
	}
	
	public List<RegSuccessNetInfo> GetDescriptionList() {
		return listInfo;
	}
	// ==========================================================================
	// 以下方法是必须重载的方法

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
		// Returns an empty object rather than null, so a parameter object with no keys goes with
		// the request.
		JSONObject params = new JSONObject();
		return params;
	}

	@Override
	protected void onFinished(String data) {
		Log.d("tg", "GetVipPersonList/ " + data);
		try {
			JSONObject jsonData = new JSONObject(data);
			JSONArray jsonArray=jsonData.optJSONArray("ads");
			// When ads is missing or not an array, listInfo keeps its earlier value, which is null
			// on a fresh instance.
			if(jsonArray!=null)
			{
				listInfo= Json2JavaTool.toJavaList(RegSuccessNetInfo.class,
						jsonArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
