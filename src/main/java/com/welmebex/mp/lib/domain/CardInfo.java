/*
 * Holds one bank card record as plain strings plus a boolean flag. It is filled either by the full
 * constructor or field by field through setters, and read back unchanged through getters. No
 * method checks, converts or encrypts any value. It implements Serializable with a fixed
 * serialVersionUID. toString builds a one-line text of most of the fields.
 */
package com.welmebex.mp.lib.domain;

import java.io.Serializable;

/**
 * 功能：银行卡信息
 */
public class CardInfo implements Serializable{

	/**
	 * Fixed, so adding or removing members keeps the serial version. Changing a field's type still
	 * prevents reading data serialized before the change.
	 */
	private static final long serialVersionUID = 7682307332240104906L;

	/**
	 * phone and openmode can only be set through their setters, because neither constructor
	 * assigns them. They stay null until a setter is called.
	 */
	private String phone;
	private String openmode;
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getOpenmode() {
		return openmode;
	}
	public void setOpenmode(String openmode) {
		this.openmode = openmode;
	}


	/**
	 * Leaves every String null and flag false; callers fill the fields through setters.
	 */
	public CardInfo() {
		super();
	}


	/**
	 * Twelve String parameters come before the boolean and are assigned by position. Swapping two
	 * of them still compiles but stores values under the wrong fields, so keep the order status,
	 * statusdesc, mid, oid, cardno and the rest exactly.
	 */
	public CardInfo(String status, String statusdesc, String mid, String oid,
					String cardno, String enctype, String cardtype, String issuer,
					String servicetype, String servicedata, String pmode, String sign,
					boolean flag) {
		super();
		this.status = status;
		this.statusdesc = statusdesc;
		this.mid = mid;
		this.oid = oid;
		this.cardno = cardno;
		this.enctype = enctype;
		this.cardtype = cardtype;
		this.issuer = issuer;
		this.servicetype = servicetype;
		this.servicedata = servicedata;
		this.pmode = pmode;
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
	private String oid;
	//卡号
	private String cardno;
	//加密状态
	private String enctype;
	//卡类型
	private String cardtype;
	//发卡方
	private String issuer;
	//服务类型
	private String servicetype;
	//服务复合参数
	private String servicedata;
	//支付方式
	private String pmode;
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
	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public String getCardno() {
		return cardno;
	}
	public void setCardno(String cardno) {
		this.cardno = cardno;
	}
	public String getEnctype() {
		return enctype;
	}
	public void setEnctype(String enctype) {
		this.enctype = enctype;
	}
	public String getCardtype() {
		return cardtype;
	}
	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}
	public String getIssuer() {
		return issuer;
	}
	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}
	public String getServicetype() {
		return servicetype;
	}
	public void setServicetype(String servicetype) {
		this.servicetype = servicetype;
	}
	public String getServicedata() {
		return servicedata;
	}
	public void setServicedata(String servicedata) {
		this.servicedata = servicedata;
	}
	public String getPmode() {
		return pmode;
	}
	public void setPmode(String pmode) {
		this.pmode = pmode;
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
	 * Concatenates the thirteen constructor fields in declaration order. phone and openmode are
	 * not included, and a null field prints as the text null.
	 */
	@Override
	public String toString() {
		return "CardInfo [status=" + status + ", statusdesc=" + statusdesc
				+ ", mid=" + mid + ", oid=" + oid + ", cardno=" + cardno
				+ ", enctype=" + enctype + ", cardtype=" + cardtype
				+ ", issuer=" + issuer + ", servicetype=" + servicetype
				+ ", servicedata=" + servicedata + ", pmode=" + pmode
				+ ", sign=" + sign + ", flag=" + flag + "]";
	}

}
