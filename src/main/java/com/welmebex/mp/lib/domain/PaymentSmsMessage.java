/*
 * Stores a payment SMS response: status codes, merchant and order ids, amount, currency, a token
 * id and the sign string, all set through setters. It has no getters, no toString and no flag;
 * within the class only Java serialization, which writes every field, reads the values back.
 */
package com.welmebex.mp.lib.domain;

import java.io.Serializable;

/**
 * 功能：支付短信返回报文
 */
public class PaymentSmsMessage implements Serializable {

	/**
	 * Java serialization compares this on read; a mismatch fails with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	// 状态码
	private String status;
	// 状态描述
	private String statusdesc;
	// 商户编号
	private String mid;
	// 订单编号
	private String oid;
	// 金额
	private String amount;
	// 币种
	private String moneytype;
	// token编号
	private String tokenid;
	// 验签串
	private String sign;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusdesc(String statusdesc) {
		this.statusdesc = statusdesc;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setMoneytype(String moneytype) {
		this.moneytype = moneytype;
	}

	public void setTokenid(String tokenid) {
		this.tokenid = tokenid;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
