/*
 * Fetches the user's account and converts the whole reply into an Account through Json2JavaTool.
 * The constructor's hasNotice flag decides whether read_notice is sent. getAccount returns null
 * until onFinished has built the object.
 */
package cn.jc258.android.net.user;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.user.Account;
import cn.jc258.android.net.BaseProtocol;

import com.fenrovik.lib.util.Json2JavaTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取账户（余额） 可能还有未读通知
 *
 */
public class GetAccount extends BaseProtocol{
	private static final String REQ_NAME = "account";
	private static final String REQ_ID = "51";
	
	/** 是否读取通知 */
	private String read_notice = null;
	
	/** 个人账户信息实体 */
	private Account account = null;
	
	public GetAccount(Context context, boolean hasNotice) {
		super(context);
		// read_notice stays null when hasNotice is false. Because put with a null value removes
		// the key, the request then carries an empty object rather than read_notice set to null.
		if(hasNotice)
			read_notice = "1";
	}

	/** 获取账户 */
	public Account getAccount() {
		return account;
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
        JSONObject object = new JSONObject();
        try {
			object.put("read_notice", read_notice);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        return object;
	}

	@Override
	protected void onFinished(String result) {
	    Log.d("tg", "GetAccount/ "+result);
	    
	    try {
			Class<Account> c = Account.class;
			JSONObject jsonObj = new JSONObject(result);
			// The top-level reply object itself is converted, not a nested field. A reply that is
			// not valid JSON leaves account null.
			account = Json2JavaTool.toJavaObject(c, jsonObj);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
