/*
 * Carries the response to a signed-contract payment: status, merchant and order ids, verification
 * and payment status, payment text, order time, bank order id, the sign string and a boolean flag.
 * verifystatus, ordertime and bankorderid have setters but no getters, so toString is the only
 * method that shows them. Strings start null and flag false until set.
 */
package com.welmebex.mp.lib.domain;

import java.io.Serializable;

/**
 * 功能：银联签约支付返回报文
 */
public class PEUpmpVerifySignMsg implements Serializable {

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
	// 验证状态
	private String verifystatus;
	// 支付状态
	private String pstatus;
	// 支付结果描述
	private String pstring;
	// 订单时间
	private String ordertime;
	// 银行订单号
	private String bankorderid;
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

	public void setVerifystatus(String verifystatus) {
		this.verifystatus = verifystatus;
	}

	public String getPstatus() {
		return pstatus;
	}

	public void setPstatus(String pstatus) {
		this.pstatus = pstatus;
	}

	public String getPstring() {
		return pstring;
	}

	public void setPstring(String pstring) {
		this.pstring = pstring;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public void setBankorderid(String bankorderid) {
		this.bankorderid = bankorderid;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * False until setFlag(true) runs, since boolean fields default to false; it is not derived
	 * from sign.
	 */
	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	@Override
	public String toString() {
		// Prints all eleven fields in declaration order, null ones as the word null.
		return "PEUpmpVerifySignMsg [status=" + status + ", statusdesc=" + statusdesc + ", mid=" + mid
				+ ", oid=" + oid + ", verifystatus=" + verifystatus + ", pstatus=" + pstatus
				+ ", pstring=" + pstring + ", ordertime=" + ordertime + ", bankorderid=" + bankorderid
				+ ", sign=" + sign + ", flag=" + flag + "]";
	}
}
