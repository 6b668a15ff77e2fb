/*
 * Submits a withdrawal of the given money amount, together with the protected password, under id
 * 59, and keeps the balance reported in the reply. getBalance returns null until a reply has been
 * parsed, and also after a reply whose balance is missing or JSON null.
 */
package cn.jc258.android.net.user;

import android.content.Context;

import cn.jc258.android.net.BaseProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWithdraw extends BaseProtocol {
	/**
	 * 提现
	 */
	private static final String REQ_ID = "59";
    /**
     * 协议名称
     */
    private static final String REQ_NAME = "withdraw";
    private String money=null;
    private String protected_password=null;
    private String balance=null;
    /**
     * 构造函数
     *
     * @param context
     */
    public GetWithdraw(Context context,String money,String protected_password) {
        super(context);
        this.money=money;
        this.protected_password=protected_password;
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
			params.put("money", money);
			params.put("protected_password", protected_password);
			} catch (JSONException e) {
			e.printStackTrace();
		}
        return params;
    }

    @Override
    protected void onFinished(String data) {
        try {
			JSONObject jsonObject=new JSONObject(data);
		// isNull is true both for an absent key and for JSON null, so in those cases balance keeps
		// its earlier value instead of becoming the text null or an empty string.
		if(!jsonObject.isNull("balance")){
			balance=jsonObject.optString("balance");
		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

    public String getBalance(){
    	return balance;
    }

}
