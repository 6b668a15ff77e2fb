/*
 * Logs in using only the device's identity. The constructor reads the IMSI and IMEI from
 * TelephonyManager, and the request sends them. onFinished stores a non-empty "sid" from the reply
 * in the static JC258.sid. The reply's "lid" is kept in a private field with no getter, so callers
 * see the result only through JC258.sid.
 */
package cn.jc258.android.net.sys;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.jc258.android.JC258;
import cn.jc258.android.net.BaseProtocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用lid登录直接返回sid
 * 
 */
public class LoginByLid extends BaseProtocol {
	private static final String REQ_NAME = "login_by_lid";// 协议中的名字，等于URL
	// 后缀。在不同请求中此标识符也不相同。
	private static final String REQ_ID = "35";// 协议id

	private String imsi = null;// 本机imsi
	private String imei = null;// 本机imei

	private String sid = null;// 登陆会话唯一sid（全局）
	private String lid = null;// 登陆uid唯一标识id（与用户名账户的对应关系）

	public LoginByLid(Context context) {
		super(context);
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// These TelephonyManager calls need the phone-state permission and throw SecurityException
		// without it. getSubscriberId returns null when no SIM is available, and null values are
		// then left out of the request.
		imsi = mTelephonyMgr.getSubscriberId();
		imei = mTelephonyMgr.getDeviceId();
	}

	/**
	 * 得到互联网请求协议中的名称 例如：在url中根据name命名。
	 */
	@Override
	protected String getReqestName() {
		return REQ_NAME;
	}

	/**
	 * 获得互联网请求协议中的id标识符 例如：在url中根据name命名。
	 */
	@Override
	protected String getReqestId() {
		return REQ_ID;
	}

	/**
	 * 封装请求参数。不需要设置公共参数。
	 * 
	 * @return
	 */
	@Override
	protected JSONObject getRequestParameters() {
		JSONObject params = new JSONObject();
		try {
			params.put("imsi", imsi);
			params.put("imei", imei);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * 成功的把返回的字符串转化成能使用的东西 返回数据的封装
	 * 
	 * @param data
	 *            :JSONStr.
	 */
	@Override
	protected void onFinished(String data) {
		Log.d("tg", "LoginByLid/ " + data);
		try {
			JSONObject jsonObject = new JSONObject(data);
			sid = jsonObject.optString("sid");
			// An empty or missing sid leaves any earlier JC258.sid in place rather than clearing
			// it.
			if (sid != null && !sid.equals("")) {
				JC258.sid = sid;
			}
			// optString yields "" when the reply has no "lid".
			lid = jsonObject.optString("lid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
