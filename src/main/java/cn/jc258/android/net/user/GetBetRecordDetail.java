/*
 * Fetches one bet record by order id and converts the reply's bet_record object into a
 * BetRecordDetail with Json2JavaTool. getDetail returns null until onFinished has seen a reply
 * that contains that object.
 */
package cn.jc258.android.net.user;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.user.BetRecordDetail;
import cn.jc258.android.net.BaseProtocol;

import com.fenrovik.lib.util.Json2JavaTool;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBetRecordDetail extends BaseProtocol{
	private static final String REQ_NAME = "bet_record_show";
	private static final String REQ_ID = "513";

	/** 订单ID */
	private String order_id = null;
	
	/** 投注记录对象 */
	private BetRecordDetail betRecord = null;
	
	public GetBetRecordDetail(Context context, String id) {
		super(context);
		order_id = id;
	}
	
	/** 获取投注记录对象 */
	public BetRecordDetail getDetail() {
		return betRecord;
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
		JSONObject object = null;
        try {
			object = new JSONObject();
			// A null id makes put drop the key, so the request is sent without order_id.
			object.put("order_id", order_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        return object;
	}

	@Override
	protected void onFinished(String result) {
	    Log.d("tg", "GetBetRecordDetail/ "+result);
	    
	    try {
			JSONObject jsonObj = new JSONObject(result);
			
			JSONObject recordObj = jsonObj.optJSONObject("bet_record");
			// optJSONObject yields null when bet_record is missing or is not an object. In that
			// case betRecord keeps its earlier value, null on a fresh instance.
			if(recordObj!=null){
				betRecord = Json2JavaTool.toJavaObject(BetRecordDetail.class, recordObj);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
