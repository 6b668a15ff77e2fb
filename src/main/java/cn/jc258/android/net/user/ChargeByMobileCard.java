/*
 * Recharges with a prepaid card by sending its type, number and password, then reads back a
 * success flag. The card type is a plain string. The three public constants hold the values this
 * class offers, but the constructor accepts any string. isSuccessed reports false until onFinished
 * has seen a reply whose ret equals 1.
 */
package cn.jc258.android.net.user;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.net.BaseProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeByMobileCard extends BaseProtocol {
	public static final String CARD_TYPE_MO = "mo";
	public static final String CARD_TYPE_UNION = "union";
	public static final String CARD_TYPE_TELNET = "telnet";
	
	private static final String REQ_NAME = "charge_by_mobile_card";
	private static final String REQ_ID = "58";
	
	private String card_type = null;
	private String card_no = null;
	private String card_password = null;
	private boolean isSuccessed = false;
	
	/**
	 * 充值卡充值
	 * @param context
	 * @param cardtype
	 * @param cardno
	 * @param password
	 */
	public ChargeByMobileCard(Context context, String cardtype, String cardno, String password) {
		super(context);
		card_type = cardtype;
		card_no = cardno;
		card_password = password;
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
		JSONObject object = null;
        try {
			object = new JSONObject();
			// Each value is put as given. A null card_type, card_no or card_password makes put
			// drop that key instead of sending a null.
			object.put("card_type", card_type);
			object.put("card_no", card_no);
			object.put("card_password", card_password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        return object;
	}

	@Override
	protected void onFinished(String result) {
		Log.d("tg", "ChargeByMobileCard/ "+result);
		
		try {
			JSONObject jsonObj = new JSONObject(result);
			// optInt gives 0 for a missing or non-numeric ret and also accepts the string "1".
			// Only a ret of 1 marks success, and the flag is never reset to false.
			int ret = jsonObj.optInt("ret");
			if(ret==1)
				isSuccessed = true;

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
