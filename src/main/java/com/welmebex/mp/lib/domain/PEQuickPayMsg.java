/*
 * Carries a quick-payment response: status codes, merchant and order ids, payment status and its
 * text, the sign string and a boolean flag. Every field has a matching getter and setter, and none
 * is set at construction, so strings start null and flag starts false. flag is stored separately
 * from sign; nothing here derives one from the other.
 */
package com.welmebex.mp.lib.domain;

import java.io.Serializable;

/**
 * 功能：快捷支付返回报文
 */
public class PEQuickPayMsg implements Serializable {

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
	// 支付状态
	private String pstatus;
	// 支付结果描述
	private String pstring;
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
		// Prints all eight fields, with null ones shown as the word null.
		return "PEQuickPayMsg [status=" + status + ", statusdesc=" + statusdesc + ", mid=" + mid
				+ ", oid=" + oid + ", pstatus=" + pstatus + ", pstring=" + pstring
				+ ", sign=" + sign + ", flag=" + flag + "]";
	}
}
