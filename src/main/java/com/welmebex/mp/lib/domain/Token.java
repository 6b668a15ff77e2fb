/*
 * Describes one card-bound token: index, id, type, masked card number, verification status, bank
 * name and the sign string, each set through a setter. No getters exist, so toString is the only
 * method that reads the values out; it lists all seven fields, null ones as null.
 */
package com.welmebex.mp.lib.domain;

import java.io.Serializable;

/**
 * 功能：用户绑定卡的token
 */
public class Token implements Serializable {

	/**
	 * Java serialization compares this on read; a mismatch fails with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	// token序号
	private String tokenindex;
	// token编号
	private String tokenid;
	// token类型
	private String tokentype;
	// 卡号掩码
	private String cardmask;
	// 验证状态
	private String verifystatus;
	// 银行名称
	private String bankname;
	// 验签串
	private String sign;

	public void setTokenindex(String tokenindex) {
		this.tokenindex = tokenindex;
	}

	public void setTokenid(String tokenid) {
		this.tokenid = tokenid;
	}

	public void setTokentype(String tokentype) {
		this.tokentype = tokentype;
	}

	public void setCardmask(String cardmask) {
		this.cardmask = cardmask;
	}

	public void setVerifystatus(String verifystatus) {
		this.verifystatus = verifystatus;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	@Override
	public String toString() {
		return "Token [tokenindex=" + tokenindex + ", tokenid=" + tokenid + ", tokentype=" + tokentype
				+ ", cardmask=" + cardmask + ", verifystatus=" + verifystatus + ", bankname=" + bankname
				+ ", sign=" + sign + "]";
	}
}
