/*
 * Builds a NetworkConnection from overridable hooks and runs it. The defaults are GET, no headers,
 * no parameters, no body and no gzip, and a null from any hook skips that setter.
 */
package cn.jc258.android.net.core;

import java.util.HashMap;

public abstract class Protocol {

	/**
	 * 同步的一个值
	 */
	private static String lock = "lock";

	protected abstract String getUrl();
	protected Method getMethod() {
		return Method.GET;
	}
	protected HashMap<String, String> getHeaderMap() {
		return null;
	}
	protected HashMap<String, String> getParameters() {
		return null;
	}
	protected String getPostText() {
		return null;
	}
	protected boolean isGzipEnabled() {
		return false;
	}

	public ConnectionResult execute() throws ConnectionException {
		NetworkConnection conn = new NetworkConnection(getUrl());
		conn.setMethod(getMethod());
		HashMap<String, String> header = getHeaderMap();
		if (header != null) {
			conn.setHeaderList(header);
		}
		HashMap<String, String> params = getParameters();
		if (params != null) {
			conn.setParameters(params);
		}
		String postText = getPostText();
		if (postText != null) {
			conn.setPostText(postText);
		}
		conn.setGzipEnabled(isGzipEnabled());
		// 加同步
		synchronized (lock) {
			// The lock is one static, interned string shared by every Protocol subclass, so
			// connections execute one at a time across the process.
			ConnectionResult result = conn.execute();
			return result;
		}
	}
}
