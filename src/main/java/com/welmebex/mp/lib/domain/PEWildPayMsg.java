/*
 * Carries the result of a foreign-card payment: status codes, order id, payment mode, payment
 * status and text, an MD5 check string, amount and currency, an amount MD5 string, the sign
 * string, an authorization code and a boolean flag. It has no merchant id field. pmode, pstring,
 * md5info, md5money and authcode can be set but are shown only by toString; the rest have getters
 * too. The class compares nothing: md5info, md5money and sign are stored exactly as set.
 */
package com.welmebex.mp.lib.domain;

import java.io.Serializable;

/**
 * 功能：外卡支付返回结果
 */
public class PEWildPayMsg implements Serializable {

	/**
	 * Java serialization compares this on read; a mismatch fails with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	// 状态码
	private String status;
	// 状态描述
	private String statusdesc;
	// 订单编号
	private String oid;
	// 支付方式
	private String pmode;
	// 支付状态
	private String pstatus;
	// 支付结果描述
	private String pstring;
	// MD5校验串
	private String md5info;
	// 金额
	private String amount;
	// 币种
	private String moneytype;
	// 金额MD5校验串
	private String md5money;
	// 验签串
	private String sign;
	// 授权码
	private String authcode;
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

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public void setPmode(String pmode) {
		this.pmode = pmode;
	}

	public String getPstatus() {
		return pstatus;
	}

	public void setPstatus(String pstatus) {
		this.pstatus = pstatus;
	}

	public void setPstring(String pstring) {
		this.pstring = pstring;
	}

	public void setMd5info(String md5info) {
		this.md5info = md5info;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getMoneytype() {
		return moneytype;
	}

	public void setMoneytype(String moneytype) {
		this.moneytype = moneytype;
	}

	public void setMd5money(String md5money) {
		this.md5money = md5money;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setAuthcode(String authcode) {
		this.authcode = authcode;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	@Override
	public String toString() {
		// Prints all thirteen fields, the MD5 strings and authcode included, with null ones as
		// null.
		return "PEWildPayMsg [status=" + status + ", statusdesc=" + statusdesc + ", oid=" + oid
				+ ", pmode=" + pmode + ", pstatus=" + pstatus + ", pstring=" + pstring
				+ ", md5info=" + md5info + ", amount=" + amount + ", moneytype=" + moneytype
				+ ", md5money=" + md5money + ", sign=" + sign + ", authcode=" + authcode
				+ ", flag=" + flag + "]";
	}
}
