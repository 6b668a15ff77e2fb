/*
 * Holds the result of a token creation as nine strings and a boolean flag. It is populated by its
 * all-field constructor or by setters, and read back by getters with no checks. It implements
 * Serializable without a declared serialVersionUID, so the JVM computes one from the class shape
 * and any member change alters it.
 */
package com.welmebex.mp.lib.domain;

import java.io.Serializable;

public class CreateTokenMessage  implements Serializable{

	/**
	 * Strings start null and flag starts false.
	 */
	public CreateTokenMessage() {
		super();
	}
	/**
	 * Nine String parameters come before flag and are assigned by position. Passing two in the
	 * wrong order compiles but stores tokenid, cardmask or sign under the wrong names.
	 */
	public CreateTokenMessage(String status, String statusdesc, String mid,
			String userid, String merref, String tokenid, String tokentype,
			String cardmask, String sign, boolean flag) {
		super();
		this.status = status;
		this.statusdesc = statusdesc;
		this.mid = mid;
		this.userid = userid;
		this.merref = merref;
		this.tokenid = tokenid;
		this.tokentype = tokentype;
		this.cardmask = cardmask;
		this.sign = sign;
		this.flag = flag;
	}

	//状态码
	private String status;
	//状态描述
	private String statusdesc;
	//商户编号
	private String mid;
	//用户ID
	private String userid;
	//商户提交流水
	private String merref;
	//TOKEN ID
	private String tokenid;
	//TOKEN类型
	private String tokentype;
	//绑定卡号
	private String cardmask;
	//验签串
	private String sign;
	//加解密返回标志
	private boolean flag;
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
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getMerref() {
		return merref;
	}
	public void setMerref(String merref) {
		this.merref = merref;
	}
	public String getTokenid() {
		return tokenid;
	}
	public void setTokenid(String tokenid) {
		this.tokenid = tokenid;
	}
	public String getTokentype() {
		return tokentype;
	}
	public void setTokentype(String tokentype) {
		this.tokentype = tokentype;
	}
	public String getCardmask() {
		return cardmask;
	}
	public void setCardmask(String cardmask) {
		this.cardmask = cardmask;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	/**
	 * Builds the text from all ten fields in declaration order, with cardmask and sign exactly as
	 * stored. A null field prints as null.
	 */
	@Override
	public String toString() {
		return "CreateTokenMessage [status=" + status + ", statusdesc="
				+ statusdesc + ", mid=" + mid + ", userid=" + userid
				+ ", merref=" + merref + ", tokenid=" + tokenid
				+ ", tokentype=" + tokentype + ", cardmask=" + cardmask
				+ ", sign=" + sign + ", flag=" + flag + "]";
	}

}
