/*
 * Serializable holder for a UPOP payment-result reply, with the same eight String fields as
 * UpmpPayRetMsg: status code and text, order number, amount, currency, payment status, its
 * description and the signature string. Each setter stores its value exactly as passed, null
 * included.
 */
package com.welmebex.mp.lib.domain;

import java.io.Serializable;

/**
 * 功能：UPOP支付结果报文
 */
public class UpopPayRetMsg implements Serializable {

	private static final long serialVersionUID = 1L;

	// 状态码
	private String status;
	// 状态描述
	private String statusdesc;
	// 订单编号
	private String oid;
	// 订单金额
	private String orderamount;
	// 币种
	private String currency;
	// 支付状态
	private String pstatus;
	// 支付结果描述
	private String pstring;
	// 验签串
	private String sign;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusdesc(String statusdesc) {
		this.statusdesc = statusdesc;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public void setOrderamount(String orderamount) {
		this.orderamount = orderamount;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setPstatus(String pstatus) {
		this.pstatus = pstatus;
	}

	public void setPstring(String pstring) {
		this.pstring = pstring;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
