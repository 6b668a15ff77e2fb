/*
 * Follows a plan under id 519 by sending the project id and a multiple, and marks success when the
 * reply's result object holds code "0". isSuccessed stays false until such a reply has been
 * parsed, and nothing in the class resets it afterwards.
 */
package cn.jc258.android.net.user;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.net.BaseProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqPlanShowFollow extends BaseProtocol {
    /**
     * 跟随计划
     */
    private static final String REQ_ID = "519";
    /**
     * 协议名称
     */
    private static final String REQ_NAME = "plan_show_follow";
    private long project_id=0;
    private int multiple=0;

    private boolean isSuccessed = false;

    /**
     * 构造函数
     *
     * @param context
     */
    public ReqPlanShowFollow(Context context,long projectId,int multiple) {
        super(context);
        this.project_id=projectId;
        this.multiple=multiple;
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
			// project_id is a long, so it goes into the JSON as a number rather than text, for
			// example 12345 rather than "12345".
			params.put("project_id", project_id);
			params.put("multiple", multiple);
			} catch (JSONException e) {
			e.printStackTrace();
		}
        return params;
    }

    @Override
    protected void onFinished(String data) {
        Log.d("tg", "ReqPlanShowFollow/ " + data);
        try {
            JSONObject jsonObj = new JSONObject(data);
            if(!jsonObj.isNull("result")){
            	JSONObject resultObj=jsonObj.optJSONObject("result");
            	resultObj.optString("message");
            	String code=resultObj.optString("code");
            	// Success here means code equals the string 0, unlike the ret==1 check of other
            	// protocols in this package. A numeric 0 in the reply also matches, because
            	// optString converts it to "0".
            	if(code!=null&&code.equals("0")){
            		isSuccessed=true;
            	}
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
