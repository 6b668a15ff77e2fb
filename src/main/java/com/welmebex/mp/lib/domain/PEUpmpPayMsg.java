/*
 * Exposes four status strings through getters only; the class never assigns them, so a new
 * instance returns null from each getter, and values can come in through Java deserialization.
 */
package com.welmebex.mp.lib.domain;

import java.io.Serializable;

/**
 * 功能：银联支付返回报文
 */
public class PEUpmpPayMsg implements Serializable {

	private static final long serialVersionUID = 1L;

	// 状态码
	private String status;
	// 状态描述
	private String statusdesc;
	// 支付状态
	private String pstatus;
	// 支付结果描述
	private String pstring;

	public String getStatus() {
		return status;
	}

	public String getStatusdesc() {
		return statusdesc;
	}

	public String getPstatus() {
		return pstatus;
	}

	public String getPstring() {
		return pstring;
	}
}
