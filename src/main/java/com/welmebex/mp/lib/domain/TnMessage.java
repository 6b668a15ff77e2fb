/*
 * Carries the response that returns a transaction serial number (tn), held in bankrefnumber,
 * together with status codes, merchant and order ids, the sign string and a boolean flag. Every
 * field has a getter and setter; strings start null and flag false until set.
 */
package com.welmebex.mp.lib.domain;

import java.io.Serializable;

/**
 * 功能：银联交易流水号(tn)返回报文
 */
public class TnMessage implements Serializable {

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
	// 交易流水号(tn)
	private String bankrefnumber;
	// 验签串
	private String sign;
	// 验签结果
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

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getBankrefnumber() {
		return bankrefnumber;
	}

	public void setBankrefnumber(String bankrefnumber) {
		this.bankrefnumber = bankrefnumber;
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

	@Override
	public String toString() {
		// Prints all seven fields, the tn value under the name bankrefnumber, with null ones as
		// null.
		return "TnMessage [status=" + status + ", statusdesc=" + statusdesc + ", mid=" + mid
				+ ", oid=" + oid + ", bankrefnumber=" + bankrefnumber + ", sign=" + sign
				+ ", flag=" + flag + "]";
	}
}
