/*
 * Carries the response to a payment query: status, merchant and order ids, service type and data,
 * the sign string, a card-info object and a boolean flag. All strings have getters and setters,
 * while cardInfo can only be set and toString leaves it out. Fields start null and flag false
 * until set.
 */
package com.welmebex.mp.lib.domain;

import java.io.Serializable;

/**
 * 功能：银联支付查询返回报文
 */
public class PEUpmpQuery implements Serializable {

	/**
	 * Serialization compares this on read; CardInfo must also be serializable for a non-null
	 * cardInfo to be written, or writeObject throws NotSerializableException.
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
	// 服务类型
	private String servicetype;
	// 服务数据
	private String servicedata;
	// 验签串
	private String sign;
	// 银行卡信息
	private CardInfo cardInfo;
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

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setCardInfo(CardInfo cardInfo) {
		this.cardInfo = cardInfo;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	@Override
	public String toString() {
		// Prints eight of the nine fields; cardInfo is omitted, so two objects differing only in
		// card info print alike.
		return "PEUpmpQuery [status=" + status + ", statusdesc=" + statusdesc + ", mid=" + mid
				+ ", oid=" + oid + ", servicetype=" + servicetype + ", servicedata=" + servicedata
				+ ", sign=" + sign + ", flag=" + flag + "]";
	}
}
