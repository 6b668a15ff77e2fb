/*
 * Requests the account balance under id 514, sending the two flags given to the constructor as
 * request parameters, and parses the reply into a balance string and a gift flag. The constructor
 * fixes the parameters, getRequestParameters packs them, and onFinished fills the fields that the
 * two getters read. Until a reply has been parsed, getBalance gives null and getIsCharge_gift
 * gives false.
 */
package cn.jc258.android.net.user;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.net.BaseProtocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @title: 获取用户帐户余额信息协议
 */
public class GetUserAccountBalance2 extends BaseProtocol {

	/**
	 * 协议id
	 */
	private static final String REQ_ID = "514";
	
	/**
	 * 协议名称
	 */
	private static final String REQ_NAME = "account";
	
	/** 请求参数 是否已读新福利通知 **/
	private String read_notice = null;
	
	/** 请求参数 是否首次领取礼包 **/
	private String is_charge_gift = null;
	
	/** 帐户余额 */
	private String balance = null;
	
	/** 是否领取礼包 **/
	private boolean ischarge_gift;
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public GetUserAccountBalance2(Context context,String read_notice,String is_charge_gift) {
		super(context);
		this.read_notice = read_notice;
		this.is_charge_gift = is_charge_gift;
	}
	
	
	/**
	 * 获取返回的帐户余额信息
	 */
	public String getBalance() {
		return balance;
	}
	/**
	 * 获取返回的礼包领取 
	 */
	public boolean getIsCharge_gift() {
		return ischarge_gift;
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
		// The object is created before either put, so if put throws, the exception is only printed
		// and a partly filled object is still returned.
		JSONObject params = null;
		try {
			params = new JSONObject();
			params.put("read_notice", read_notice);
			params.put("is_charge_gift", is_charge_gift);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	@Override
	protected void onFinished(String data) {
		Log.d("tg", "GetUserAccountBalance/ " + data);
		try {
			JSONObject jsonObj = new JSONObject(data);
			// optString yields an empty string rather than null when balance is absent, so after a
			// parsed reply getBalance is not null; optBoolean likewise reads a missing
			// is_charge_gift as false.
			balance = jsonObj.optString("balance");
			ischarge_gift = jsonObj.optBoolean("is_charge_gift");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
