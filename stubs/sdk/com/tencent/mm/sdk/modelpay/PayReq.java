package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's payment request: the fields the app fills from its server's order.
 */
public class PayReq extends BaseReq {
	public String appId;
	/** 商户号 */
	public String partnerId;
	/** 预支付交易会话ID */
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
