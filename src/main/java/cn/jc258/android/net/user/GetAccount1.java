/*
 * Sends the same request name and id as GetAccount, adding an is_charge_gift parameter taken from
 * the constructor. The reply is converted the same way: the whole object goes through
 * Json2JavaTool into an Account. getAccount returns null until onFinished has run on valid JSON.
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
 * 带赠彩1的
 *
 */
public class GetAccount1 extends BaseProtocol{
	private static final String REQ_NAME = "account";
	private static final String REQ_ID = "51";
	
	/** 是否读取通知 */
	private String read_notice = null;
	private String is_charge = null;
	
	/** 个人账户信息实体 */
	private Account account = null;
	
	public GetAccount1(Context context, boolean hasNotice,String is_charge) {
		super(context);
		// Only a true hasNotice sets read_notice to "1". Otherwise the null value makes put drop
		// the key from the request.
		if(hasNotice)
			read_notice = "1";
		this.is_charge = is_charge;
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
			// is_charge is passed through unchanged. A null value drops is_charge_gift from the
			// request, just as a false hasNotice drops read_notice.
			object.put("is_charge_gift", is_charge);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        return object;
	}

	@Override
	protected void onFinished(String result) {
	    Log.d("tg", "GetAccount1类/ "+result);
	    
	    try {
			Class<Account> c = Account.class;
			JSONObject jsonObj = new JSONObject(result);
			account = Json2JavaTool.toJavaObject(c, jsonObj);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
