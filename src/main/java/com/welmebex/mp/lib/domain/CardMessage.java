/*
 * Carries a card-related response as seven strings plus a boolean flag. The strings are set
 * through the constructor or setters and read through getters, with no validation. This type does
 * not implement Serializable.
 */
package com.welmebex.mp.lib.domain;

public class CardMessage {
	/**
	 * Leaves all strings null; flag keeps its initializer value of false.
	 */
	public CardMessage() {
		super();
	}
	/**
	 * The seven String parameters are assigned by position, so the argument order must match
	 * exactly. flag is not a parameter and stays false.
	 */
	public CardMessage(String status, String statusdesc, String mid,
					   String merref, String cardtype, String infotype, String sign) {
		super();
		this.status = status;
		this.statusdesc = statusdesc;
		this.mid = mid;
		this.merref = merref;
		this.cardtype = cardtype;
		this.infotype = infotype;
		this.sign = sign;
	}

	//状态码
	private String status;
	//状态描述
	private String statusdesc;
	//商户编号
	private String mid;
	//商户提交流水
	private String merref;
	//卡类型
	private String cardtype;
	//信息类型
	private String infotype;
	//验签串
	private String sign;

	//加解密返回标志
	private boolean flag = false;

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
	public String getCardtype() {
		return cardtype;
	}
	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}
	public String getInfotype() {
		return infotype;
	}
	public void setInfotype(String infotype) {
		this.infotype = infotype;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	/**
	 * Lists the seven string fields only; flag does not appear in the text.
	 */
	@Override
	public String toString() {
		return "CradMessage [status=" + status + ", statusdesc=" + statusdesc
				+ ", mid=" + mid + ", merref=" + merref + ", cardtype="
				+ cardtype + ", infotype=" + infotype + ", sign=" + sign + "]";
	}

}
