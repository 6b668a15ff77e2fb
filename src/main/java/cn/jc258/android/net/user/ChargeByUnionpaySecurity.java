/*
 * Starts a UnionPay recharge by sending an amount and an optional bank card id, then keeps the
 * serial number that the server returns. The constructor fixes both inputs, and
 * getRequestParameters turns them into the request body. onFinished stores the serial number for
 * getSerialNumber, which returns null until a reply has been parsed.
 */
package cn.jc258.android.net.user;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.net.BaseProtocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银联充值
 *
 */
public class ChargeByUnionpaySecurity extends BaseProtocol{
	private static final String REQ_NAME = "charge_by_unionpay_security";
	private static final String REQ_ID = "5112";
	
	/** 充值金额  */
	private float total_money = 0;
	/** 充值银行卡标识 */
	private int comm_user_card_id = 0;
	
	/** 支付单号 */
	private String serial_number = null;
	
	public ChargeByUnionpaySecurity(Context context, float money, int id) {
		super(context);
		total_money = money;
		comm_user_card_id = id;
	}
	
	/** 获取支付单号 */
	public String getSerialNumber() {
		return serial_number;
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
			// put(String, double) widens the float, so 0.1f goes out as 0.10000000149011612. A NaN
			// or infinite amount throws, and the still-empty object is returned.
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
	   Log.d("tg", "ChargeByUnionpaySecurity/ "+result);
	    
	    try {
				JSONObject jsonObj = new JSONObject(result);
				
				// A missing serial_number key stores "" rather than null. A reply that is not
				// valid JSON leaves the field null, so callers need to handle both cases.
				serial_number = jsonObj.optString("serial_number");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
