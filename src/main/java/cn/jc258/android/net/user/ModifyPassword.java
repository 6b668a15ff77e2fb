/*
 * Sends a password change under id 52 carrying the old password, the new one and its confirmation,
 * and records whether the server's ret field came back as 1. The three values go into the request
 * exactly as they were passed to the constructor. This class does no comparison of password
 * against confirm_password itself.
 */
package cn.jc258.android.net.user;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.net.BaseProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPassword extends BaseProtocol {
    /**
     * 修改密码
     */
    private static final String REQ_ID = "52";
    /**
     * 协议名称
     */
    private static final String REQ_NAME = "modify_password";
    private String old_password=null;
    private String password=null;
    private String confirm_password=null;

    private boolean isSuccessed = false;

    /**
     * 构造函数
     *
     * @param context
     */
    public ModifyPassword(Context context,String oldPassword,String password,String confirmPassword) {
        super(context);
        this.old_password=oldPassword;
        this.password=password;
        this.confirm_password=confirmPassword;
    }

    public boolean isSuccessed() {
        return isSuccessed;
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
			params.put("old_password", old_password);
			params.put("password", password);
			params.put("confirm_password", confirm_password);
			} catch (JSONException e) {
			e.printStackTrace();
		}
        return params;
    }

    @Override
    protected void onFinished(String data) {
        Log.d("tg", "ModifyPassword/ " + data);
        try {
            JSONObject jsonObj = new JSONObject(data);
            // optInt gives 0 for a missing or non-numeric ret, so only an explicit 1 counts as
            // success. Any other value, or data that cannot be parsed, leaves isSuccessed as it
            // was, which is false on a fresh instance.
            int ret = jsonObj.optInt("ret");
            if(ret==1){
                isSuccessed = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
