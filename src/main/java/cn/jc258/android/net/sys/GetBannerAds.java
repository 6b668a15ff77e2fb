/*
 * Fetches the banner ad list with request 32 ("get_banner_ads") and no parameters. It maps the
 * banner_ads array in the string given to onFinished to BannerAd objects, exposed through
 * getResult.
 */
package cn.jc258.android.net.sys;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.sys.BannerAd;
import cn.jc258.android.net.BaseProtocol;

import com.fenrovik.lib.util.Json2JavaTool;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBannerAds extends BaseProtocol {
	private static final String REQ_NAME = "get_banner_ads";
	private static final String REQ_ID = "32";
	
	private List<BannerAd> ads = null;
	
	public List<BannerAd> getResult(){
		return ads;
	}
	
	public GetBannerAds(Context context) {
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
		// Returns null instead of a JSONObject, so this request supplies no parameter object of
		// its own.
		return null;
	}

	@Override
	protected void onFinished(String data) {
		Log.d("tg", "GetBannerAds/ "+data);

		try{
			JSONObject jsonObj = new JSONObject(data);
			JSONArray jsonArray = jsonObj.optJSONArray("banner_ads");
			// Without a banner_ads array, ads stays at its previous value, which is null on a
			// fresh instance. Malformed JSON is caught and also leaves ads unchanged.
			if(jsonArray != null){
				ads = Json2JavaTool.toJavaList(BannerAd.class, jsonArray);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

}
