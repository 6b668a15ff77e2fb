/*
 * Stores a token-creation SMS response: status codes, merchant id, the merchant's user reference
 * and the sign string, all set through setters. It has no getters, toString or flag.
 */
package com.welmebex.mp.lib.domain;

import java.io.Serializable;

/**
 * 功能：token创建短信返回报文
 */
public class TokenCreateSmsMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	// 状态码
	private String status;
	// 状态描述
	private String statusdesc;
	// 商户编号
	private String mid;
	// 商户用户标识
	private String merref;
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

	public void setMerref(String merref) {
		this.merref = merref;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
