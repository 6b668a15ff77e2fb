/*
 * Asks under id 516, with no request parameters, whether the session is logged in, and sets
 * isLogined when the reply's ret equals 1. isLogined reads false until such a reply has been
 * parsed.
 */
package cn.jc258.android.net.user;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.net.BaseProtocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @title: 获取用户登陆数据信息
 */
public class ReqLogged extends BaseProtocol {

	/**
	 * 协议id
	 */
	private static final String REQ_ID = "516";
	
	/**
	 * 协议名称
	 */
	private static final String REQ_NAME = "logged";
	

	private boolean isLogined = false;
	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public ReqLogged(Context context) {
		super(context);
	}
	
	
	public boolean isLogined() {
		return isLogined;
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
		return null;
	}

	@Override
	protected void onFinished(String data) {
		Log.d("tg", "ReqLogged/ " + data);
		try {
			JSONObject jsonObj = new JSONObject(data);
			// A missing ret reads as 0, so an empty or malformed reply counts as not logged in.
			// Once set to true, the flag is never reset to false.
			int ret = jsonObj.optInt("ret");
			if(ret==1)
				isLogined = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
