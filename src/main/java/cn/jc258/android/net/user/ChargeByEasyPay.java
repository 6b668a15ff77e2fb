/*
 * Starts an EasyPay recharge by sending the amount and an optional card id. It then unpacks the
 * merchant number, order number and MD5 check value from the reply. The reply carries these as
 * JSON text inside the serial_number string, so onFinished parses twice. The three getters return
 * null until that second parse succeeds.
 */
package cn.jc258.android.net.user;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.net.BaseProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeByEasyPay extends BaseProtocol{
	private static final String REQ_NAME = "charge_by_easemobile";
	private static final String REQ_ID = "422";
	
	/** 充值金额  */
	private float total_money = 0;
	/** 充值银行卡标识 */
	private int comm_user_card_id = 0;
	
	/** 商户号 */
	private String mid = null;
	/** 订单号 */
	private String oid = null;
	/** MD5校验 */
	private String md5 = null;
	
	/**
	 * EasyPay充值
	 * @param context
	 * @param money 充值额度
	 * @param id 充值银行卡标识
	 */
	public ChargeByEasyPay(Context context, float money, int id) {
		super(context);
		total_money = money;
		comm_user_card_id = id;
	}
	
	/** 获取商户号 */
	public String getMid() {
		return mid;
	}
	/** 获取订单号 */
	public String getOid() {
		return oid;
	}
	/** 获取MD5散列值 */
	public String getMd5() {
		return md5;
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
			// The float is widened to double on put. A NaN or infinite amount throws, leaving an
			// object with no keys.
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
	   Log.d("tg", "EasyPay====/ "+result);
	    
	    try {
			JSONObject jsonObj = new JSONObject(result);
			
			String serial_number = jsonObj.optString("serial_number");
			
		    // serial_number is itself JSON text. A missing key gives "", and new JSONObject("")
		    // throws, so all three fields stay null.
		    JSONObject mainjson = new JSONObject(serial_number);
		    // getString throws on a missing key, and the fields are assigned in order. A reply
		    // without v_oid therefore keeps mid set while oid and md5 stay null.
		    mid = mainjson.getString("v_mid"); 
		    oid = mainjson.getString("v_oid");
		    md5 = mainjson.getString("v_md5info");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
