/*
 * Requests combined configuration and upgrade data with request 33 ("get_data") and no parameters.
 * onFinished parses the reply and maps the config_data object to ConfigData and upgrade_data to
 * UpgradeData. The id string 33 is also used by GetMatchesCountAndTip, which sends a different
 * request name.
 */
package cn.jc258.android.net.sys;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.sys.ConfigData;
import cn.jc258.android.entity.sys.UpgradeData;
import cn.jc258.android.net.BaseProtocol;

import com.fenrovik.lib.util.Json2JavaTool;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCfgUpdateData extends BaseProtocol{
	private static final String REQ_NAME = "get_data";
	private static final String REQ_ID = "33";
	
	private ConfigData cfg = null;
	private UpgradeData upgrade = null;
	
	public GetCfgUpdateData(Context context) {
		super(context);
	}
	
	public ConfigData getConfigData(){
		return cfg;
	}
	
	public UpgradeData getUpgradeData(){
		return upgrade;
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
		// Null here means the request carries no parameter object.
		return null;
	}

	@Override
	protected void onFinished(String data) {
		Log.d("tg", "GetCfgUpdateData/ "+data);
		try{
			JSONObject jsonObj = new JSONObject(data);
			JSONObject cfgObj = jsonObj.optJSONObject("config_data");
			// The two sections are read independently: a missing config_data leaves cfg null but
			// still lets upgrade_data be parsed, and the reverse also holds.
			if(cfgObj != null){
				cfg = Json2JavaTool.toJavaObject(ConfigData.class, cfgObj);
			}
			JSONObject upObj = jsonObj.optJSONObject("upgrade_data");
			if(upObj != null){
				upgrade = Json2JavaTool.toJavaObject(UpgradeData.class, upObj);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
}
