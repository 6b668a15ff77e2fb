package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's sign-in messages: only the answer, which the app makes empty.
 */
public class SendAuth {

	public static class Resp {
	}
}
