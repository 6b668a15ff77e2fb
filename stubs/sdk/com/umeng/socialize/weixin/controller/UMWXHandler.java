package com.umeng.socialize.weixin.controller;

import android.content.Context;

/**
 * Stand-in for the Umeng social SDK's WeChat handler: WeChat is not installed, so adding it
 * changes nothing; sign-in and share fail in UMSocialService.
 */
public class UMWXHandler {
	private boolean toCircle;

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	/** true for WeChat Moments, false for WeChat chats. */
	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	public void addToSocialSDK() {
	}
}
