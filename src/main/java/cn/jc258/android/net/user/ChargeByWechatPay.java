/*
 * Starts a WeChat Pay recharge by sending the amount, an optional card id and, for two app types,
 * a client type tag. It then unpacks six payment fields from the reply. The fields arrive as a
 * JSON object encoded in the serial_number string and are exposed through the getters. Each getter
 * returns null until onFinished has read its field.
 */
package cn.jc258.android.net.user;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.JC258;
import cn.jc258.android.net.BaseProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeByWechatPay extends BaseProtocol{
	private static final String REQ_NAME = "charge_by_weixin";
	private static final String REQ_ID = "423";
	
	/** 充值金额  */
	private float total_money = 0;
	/** 充值银行卡标识 */
	private int comm_user_card_id = 0;
	
	/** 商户号 */
	private String partnerId = null;
	/** 预支付交易号 */
	private String prepayId = null;
	/** 随机字符串 */
	private String nonceStr = null;
	/** 时间戳 */
	private String timeStamp = null;
	/** 签名 */
	private String sign = null;
	/** appid */
	private String appid = null;
	
	/**
	 * 微信支付
	 * @param context
	 * @param money 充值额度
	 * @param id 充值银行卡标识
	 */
	public ChargeByWechatPay(Context context, float money, int id) {
		super(context);
		total_money = money;
		comm_user_card_id = id;
	}
	
	/** 获取商户号 */
	public String getpartnerId() {
		return partnerId;
	}
	/** 获取预支付交易号 */
	public String getprepayId() {
		return prepayId;
	}
	/** 获取随机字符串 */
	public String getnonceStr() {
		return nonceStr;
	}
	/** 获取时间戳 */
	public String gettimeStamp() {
		return timeStamp;
	}
	/** 获取签名 */
	public String getSign() {
		return sign;
	}
	/** 获取适用appid */
	public String getAppid() {
		return appid;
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
			// The float is widened to double on put. A NaN or infinite amount throws before card
			// id or ctype are added, leaving an empty object.
			object.put("total_money", total_money);
			if(comm_user_card_id!=0)//为0时不传银行卡标识
				object.put("comm_user_card_id", comm_user_card_id);
			// JC258.app_type picks the ctype tag: 3 sends "basketball_android", 6 sends
			// "jc258nba_android", and any other value sends no ctype key at all.
			if(JC258.app_type==3)
			    object.put("ctype", "basketball_android");
			else if(JC258.app_type==6)
				object.put("ctype", "jc258nba_android");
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
	   Log.d("tg", "WeChatPay====/ "+result);
	    
	    try {
			JSONObject jsonObj = new JSONObject(result);
			
			String serial_number = jsonObj.optString("serial_number");
			
		    // serial_number holds JSON text. When it is missing, optString gives "" and parsing ""
		    // throws, so none of the six fields is set.
		    JSONObject mainjson = new JSONObject(serial_number);
		    // getString throws on the first missing key, and the remaining fields are skipped. A
		    // reply without timestamp leaves appid, partnerId, prepayId and nonceStr set, but
		    // timeStamp and sign stay null.
		    appid = mainjson.getString("appid"); 
		    partnerId = mainjson.getString("partnerid");
		    prepayId = mainjson.getString("prepayid");
		    nonceStr = mainjson.getString("noncestr");
		    timeStamp = mainjson.getString("timestamp");
		    sign = mainjson.getString("sign");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
