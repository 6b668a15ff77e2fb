/*
 * Obtains a client id for the device under request 31 ("get_client_id"). The constructor reads the
 * subscriber id (IMSI) and device id (IMEI) from TelephonyManager, and getRequestParameters sends
 * them. onFinished stores a non-empty cid in SharedDao and in the static JC258.cid. The
 * constructor is private, so the two static generateClientId methods are the only way to start the
 * request: each clears JC258.cid first, then hands the request to JcRequestProxy and executes it.
 */
package cn.jc258.android.net.sys;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.SharedDao;
import cn.jc258.android.net.BaseProtocol;
import cn.jc258.android.net.JcRequestProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class GetClientId extends BaseProtocol {
	public static final String REQ_NAME = "get_client_id";
	private static final String REQ_ID = "31";
	
	private String imsi = null;
	private String imei = null;
	private String cid = null;
	
	/**
	 * TelephonyManager returns null for these ids when they are unavailable, and reading them
	 * requires the phone-state permission.
	 */
	private GetClientId(Context context){
		super(context);
		TelephonyManager mTelephonyMgr = 
				(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		imsi = mTelephonyMgr.getSubscriberId();
		imei = mTelephonyMgr.getDeviceId();
	}
	
	public String getResult(){
		return cid;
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
		try {
			// With org.json, putting a null value removes the key, so a null imsi or imei is
			// simply left out of the parameters.
			params.put("imsi", imsi);
			params.put("imei", imei);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	@Override
	protected void onFinished(String data) {
		Log.d("tg", "GetClientId/ "+data);
		try {
			cid = new JSONObject(data).optString("cid");
			// Only a non-empty cid is saved. Because generateClientId cleared JC258.cid
			// beforehand, an empty or failed reply leaves it null.
			if(cid!=null && !cid.equals("")){
				SharedDao.saveClientId(cid);
				JC258.cid = cid;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取客户端ID
	 * @param c 上下文对象
	 */
	public static void generateClientId(Context c){
		// Clearing JC258.cid first means code reading it before the reply arrives sees null rather
		// than an old id.
		JC258.cid = null;
		GetClientId request = new GetClientId(c);
		// An empty Runnable stands in for the callback when the caller needs nothing to run after
		// completion.
		Runnable opt = new Runnable(){
			@Override
			public void run() {
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(c, request, opt, false, false);
		proxy.execute();
	}
	
	/**
	 * 获取客户端ID，完成后执行回调
	 * @param c 上下文对象
	 * @param callback 回调函数
	 */
	public static void generateClientId(Context c, Runnable callback){
		JC258.cid = null;
		GetClientId request = new GetClientId(c);
		JcRequestProxy proxy = new JcRequestProxy(c, request, callback, false, false);
		proxy.execute();
	}

}
