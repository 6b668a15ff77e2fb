/*
 * Pairs five response strings with a nested Token object, set by the constructor or setters and
 * exposed by getters without checks. Because the class is Serializable, serializing an instance
 * with a non-null token succeeds only if the token's runtime class is also serializable.
 */
package com.welmebex.mp.lib.domain;

import java.io.Serializable;

public class MerrefToken implements Serializable{

	public MerrefToken() {
		super();
	}

	public MerrefToken(String status, String statusdesc, String mid,
					   String merref, String sign, Token token) {
		super();
		this.status = status;
		this.statusdesc = statusdesc;
		this.mid = mid;
		this.merref = merref;
		this.sign = sign;
		this.token = token;
	}


	//状态码
	private String status;
	//状态描述
	private String statusdesc;
	//商户编号
	private String mid;
	//商户提交流水
	private String merref;
	//验签串
	private String sign;

	/**
	 * Held by reference: the getter returns this same object, so changes made through it show in
	 * this instance.
	 */
	private Token token;
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusdesc() {
		return statusdesc;
	}

	public void setStatusdesc(String statusdesc) {
		this.statusdesc = statusdesc;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getMerref() {
		return merref;
	}

	public void setMerref(String merref) {
		this.merref = merref;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public Token getToken() {
		return token;
	}

	public void setToken(Token token) {
		this.token = token;
	}

	/**
	 * The token part of the text comes from the Token's own toString; a null token prints as null.
	 */
	@Override
	public String toString() {
		return "TokenInfo [status=" + status + ", statusdesc=" + statusdesc
				+ ", mid=" + mid + ", merref=" + merref + ", sign=" + sign
				+ ", token=" + token + "]";
	}
}
