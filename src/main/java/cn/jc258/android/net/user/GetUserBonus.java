/*
 * Fetches the user's bonus points under id 535 with no request parameters and keeps the reply's
 * bonus value as a string. getBonus returns null until onFinished has parsed a reply.
 */
package cn.jc258.android.net.user;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.net.BaseProtocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @title: 获取用户的红利点数
 */
public class GetUserBonus extends BaseProtocol {

	/**
	 * 协议id
	 */
	private static final String REQ_ID = "535";
	
	/**
	 * 协议名称
	 */
	private static final String REQ_NAME = "user_bonus";
	
	
	/** 红利点数 */
	private String bonus = null;
	
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public GetUserBonus(Context context) {
		super(context);
	}
	
	
	/**
	 * 获取返回的红利点数
	 */
	public String getBonus() {
		return bonus;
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
		Log.d("tg", "GetUserBonus/ " + data);
		try {
			JSONObject jsonObj = new JSONObject(data);
			// A missing bonus key gives an empty string, not null; data that JSONObject cannot
			// parse leaves bonus unchanged.
			bonus = jsonObj.optString("bonus");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
