/*
 * Serializable holder for a token-query reply: status code and text, merchant and user numbers,
 * and the list of Token entries. setTokens keeps the list reference it is given, so later changes
 * to that list show through here.
 */
package com.welmebex.mp.lib.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：用户token查询返回报文
 */
public class UserTokens implements Serializable {

	private static final long serialVersionUID = 1L;

	// 状态码
	private String status;
	// 状态描述
	private String statusdesc;
	// 商户编号
	private String mid;
	// 用户编号
	private String userid;
	// token列表
	private List<Token> tokens;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusdesc(String statusdesc) {
		this.statusdesc = statusdesc;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setTokens(List<Token> tokens) {
		this.tokens = tokens;
	}
}
