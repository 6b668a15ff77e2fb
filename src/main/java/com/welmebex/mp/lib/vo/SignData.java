/*
 * Serializable holder for one string and two string arrays, whose getters and setters store and
 * return the given array references unchanged.
 */
package com.welmebex.mp.lib.vo;

import java.io.Serializable;

/**
 * 签名对象
 */
public class SignData implements Serializable {

	/**
	 * A fixed value keeps earlier serialized instances readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 8213428147428774731L;

	private String kt;
	private String[] kcs;
	private String[] zfs;

	public SignData() {
		super();
	}

	public SignData(String kt, String[] kcs, String[] zfs) {
		super();
		this.kt = kt;
		this.kcs = kcs;
		this.zfs = zfs;
	}

	public String getKt() {
		return kt;
	}

	public void setKt(String kt) {
		this.kt = kt;
	}

	public String[] getKcs() {
		return kcs;
	}

	public void setKcs(String[] kcs) {
		this.kcs = kcs;
	}

	public String[] getZfs() {
		return zfs;
	}

	public void setZfs(String[] zfs) {
		this.zfs = zfs;
	}
}
