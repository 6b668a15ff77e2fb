/*
 * Submits a code under id 57 to update the VIP level, and records whether the reply's ret field
 * equals 1. The code given to the constructor is the only request parameter, and isSuccessed stays
 * false until a reply with ret 1 has been parsed.
 */
package cn.jc258.android.net.user;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.net.BaseProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateVipPrivilege extends BaseProtocol {
    /**
     * 更新VIP等级
     */
    private static final String REQ_ID = "57";
    /**
     * 协议名称
     */
    private static final String REQ_NAME = "update_vip_privilege";
    private String code=null;

    private boolean isSuccessed = false;

    /**
     * 构造函数
     *
     * @param context
     */
    public UpdateVipPrivilege(Context context,String code) {
        super(context);
        this.code=code;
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
    	JSONObject params = null;
    	try {
			params = new JSONObject();
			params.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return params;
    }

    @Override
    protected void onFinished(String data) {
        Log.d("tg", "UpdateVipPrivilege/ " + data);
        try {
            JSONObject jsonObj = new JSONObject(data);
            // optInt returns 0 when ret is absent, so a reply without ret counts as a failure, as
            // does data that JSONObject cannot parse.
            int ret = jsonObj.optInt("ret");
            if(ret==1){
                isSuccessed = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
