/*
 * Starts a wap recharge by sending an amount and an optional bank card id, then keeps the URL that
 * the server returns. The constructor fixes both inputs, and getRequestParameters turns them into
 * the request body. onFinished stores the URL for getChargeUrl, which returns null until a reply
 * has been parsed.
 */
package cn.jc258.android.net.user;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.net.BaseProtocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝wap
 *
 */
public class ChargeByAlipayWap extends BaseProtocol {
	private static final String REQ_NAME = "charge_by_alipay_wap";
	private static final String REQ_ID = "59";
	
	/** 充值金额  */
	private float total_money = 0;
	/** 充值银行卡标识 */
	private int comm_user_card_id = 0;
	
	/** 充值URL */
	private String url = null;
	
	public ChargeByAlipayWap(Context context, float money, int id) {
		super(context);
		total_money = money;
		comm_user_card_id = id;
	}
	
	/** 获取充值URL */
	public String getChargeUrl() {
		return url;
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
		JSONObject object = null;
        try {
			object = new JSONObject();
			// The float amount is widened to double on put. A NaN or infinite value throws
			// JSONException, which is caught below, so an object without total_money is returned.
			object.put("total_money", total_money);
			if(comm_user_card_id!=0)//为0时不传银行卡标识
				object.put("comm_user_card_id", comm_user_card_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        return object;
	}

	/* (non-Javadoc)
	 * @see cn.jc258.android.net.BaseProtocol#onFinished(java.lang.String)
	 */
	@Override
	protected void onFinished(String result) {
		Log.d("tg", "ChargeByAlipayWap/ "+result);
		
		try {
			JSONObject jsonObj = new JSONObject(result);
			// A missing url key stores "" rather than null, so a caller that checks only for null
			// would see an empty URL. A reply that is not valid JSON leaves the field null.
			url = jsonObj.optString("url");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
