package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's answer: the new version's details as DialogUtil shows them.
 * The stand-in never finds an update, so none is made.
 */
public class UpdateResponse {
	public String version;
	public String size;
	public String updateLog;
	/** Where the new version is downloaded from. */
	public String path;
}
