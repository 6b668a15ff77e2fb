package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * Stand-in for the Umeng social SDK's QQ sign-in handler: QQ is not installed, so adding it
 * changes nothing; sign-in is refused by UMSocialService.
 */
public class UMQQSsoHandler {
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}

	public void addToSocialSDK() {
	}
}
