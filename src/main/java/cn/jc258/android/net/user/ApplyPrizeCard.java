/*
 * Requests a prize card from the server and records whether the reply reports success. The request
 * name and id come from the constants. onFinished parses the reply text, and isApplySuccessed
 * reads the flag it leaves behind. The flag therefore means something only after onFinished has
 * run.
 */
package cn.jc258.android.net.user;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.net.BaseProtocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 奖金卡申请
 *
 */
public class ApplyPrizeCard extends BaseProtocol {
	private static final String REQ_NAME = "apply_prize_card";
	private static final String REQ_ID = "521";
	/** 是否申请成功 */
	private boolean applySuccessed = false;
	
	/**
	 * @param context
	 */
	public ApplyPrizeCard(Context context) {
		super(context);
	}
	
	public boolean isApplySuccessed() {
		return applySuccessed;
	}

	/* (non-Javadoc)
	 * @see cn.jc258.android.net.BaseProtocol#getReqestName()
	 */
	@Override
	protected String getReqestName() {
		return REQ_NAME;
	}

	/* (non-Javadoc)
	 * @see cn.jc258.android.net.BaseProtocol#getReqestId()
	 */
	@Override
	protected String getReqestId() {
		return REQ_ID;
	}

	/* (non-Javadoc)
	 * @see cn.jc258.android.net.BaseProtocol#getRequestParameters()
	 */
	@Override
	protected JSONObject getRequestParameters() {
		// No parameter object is built for this request, so null is returned rather than an empty
		// JSONObject.
		return null;
	}

	/* (non-Javadoc)
	 * @see cn.jc258.android.net.BaseProtocol#onFinished(java.lang.String)
	 */
	@Override
	protected void onFinished(String result) {
		Log.d("tg", "ApplyPrizeCard/ "+result);
		
		try {
			JSONObject jsonObj = new JSONObject(result);
			String status = jsonObj.optString("status");
			// optString gives "" when status is missing, so only a status of "0" (as a string or a
			// number) sets the flag. Nothing here resets it to false.
			if("0".equals(status))
				applySuccessed = true;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
