package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK's request type.
 */
public enum RequestType {
	SOCIAL
}
