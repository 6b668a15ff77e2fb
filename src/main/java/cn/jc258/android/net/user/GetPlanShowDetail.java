/*
 * Fetches the detail of one project under plan_show_detail (id 518). The reply nests the detail
 * under plan_show, and that object is mapped into a PlanShowDetail.
 */
package cn.jc258.android.net.user;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.user.PlanShowDetail;
import cn.jc258.android.net.BaseProtocol;

import com.fenrovik.lib.util.Json2JavaTool;

import org.json.JSONException;
import org.json.JSONObject;

/**战报详细
 * 
 */
public class GetPlanShowDetail extends BaseProtocol {
	
	private static final String REQ_NAME = "plan_show_detail";
	private static final String REQ_ID = "518";
	private long project_id = 0;
	private PlanShowDetail planDetail = null;
	
	public GetPlanShowDetail(Context context, long projectId) {
		super(context);
		// The projectId argument is stored as project_id, which is also the key name sent to the
		// server.
		this.project_id = projectId;
	}
	
	public PlanShowDetail getPlanDetail(){
		return planDetail;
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
		JSONObject obj = new JSONObject();
		try {
			obj.put("project_id",project_id);
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return obj;
	}

	@Override
	protected void onFinished(String data) {
		Log.d("tg", "GetPlanShowDetail/ "+data);
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(data);
			// optJSONObject returns null when plan_show is missing or not an object. In that case
			// planDetail is left unchanged, which is null on a new instance.
			JSONObject jsonPlan = jsonObj.optJSONObject("plan_show");
			if(jsonPlan != null){
				planDetail = Json2JavaTool.toJavaObject(PlanShowDetail.class, jsonPlan);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
