/*
 * Carries an order-placement response as plain strings plus a boolean flag, filled field by field
 * through setters. Only status, mid, oid, servicetype, sign and flag have getters. Statusdesc,
 * orderdate, mername, merdata and orderamount can be set but are read back only through toString.
 * Fields start null, and flag starts false, until their setters run.
 */
package com.welmebex.mp.lib.domain;

import java.io.Serializable;

/**
 * 功能：下单返回报文
 */
public class OrderMessage implements Serializable {

	/**
	 * Java serialization checks this value when reading an instance back; a different value in the
	 * reading class makes it fail with InvalidClassException.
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
	// 订单日期
	private String orderdate;
	// 商户名称
	private String mername;
	// 商户自定义数据
	private String merdata;
	// 服务类型
	private String servicetype;
	// 订单金额
	private String orderamount;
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

	public void setOrderdate(String orderdate) {
		this.orderdate = orderdate;
	}

	public void setMername(String mername) {
		this.mername = mername;
	}

	public void setMerdata(String merdata) {
		this.merdata = merdata;
	}

	public String getServicetype() {
		return servicetype;
	}

	public void setServicetype(String servicetype) {
		this.servicetype = servicetype;
	}

	public void setOrderamount(String orderamount) {
		this.orderamount = orderamount;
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
		// Lists all eleven fields including sign; a null field prints as the text null, e.g.
		// "status=null".
		return "OrderMessage [status=" + status + ", statusdesc=" + statusdesc + ", mid=" + mid
				+ ", oid=" + oid + ", orderdate=" + orderdate + ", mername=" + mername
				+ ", merdata=" + merdata + ", servicetype=" + servicetype + ", orderamount=" + orderamount
				+ ", sign=" + sign + ", flag=" + flag + "]";
	}
}
