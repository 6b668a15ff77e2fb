package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK's entity, the share target handed back with a share result.
 */
public class SocializeEntity {
	/** The controller's descriptor, e.g. "com.umeng.share". */
	public final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}
}
