/*
 * Carries the response to an SMS verification-code request: status, merchant and order ids, the
 * phone number, the send status, the sign string and a boolean flag. Every field has a getter and
 * setter, and nothing is set at construction, so strings start null and flag false. The phone
 * value is kept as given; nothing here checks its format.
 */
package com.welmebex.mp.lib.domain;

import java.io.Serializable;

/**
 * 功能：银联短信验证码发送返回报文
 */
public class PEUpmpVerifySmsMsg implements Serializable {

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
	// 手机号
	private String phone;
	// 发送状态
	private String sendstatus;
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSendstatus() {
		return sendstatus;
	}

	public void setSendstatus(String sendstatus) {
		this.sendstatus = sendstatus;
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
		// Prints all eight fields, including phone and sign, with null ones shown as null.
		return "PEUpmpVerifySmsMsg [status=" + status + ", statusdesc=" + statusdesc + ", mid=" + mid
				+ ", oid=" + oid + ", phone=" + phone + ", sendstatus=" + sendstatus
				+ ", sign=" + sign + ", flag=" + flag + "]";
	}
}
