package com.mechat.mechatlibrary;

import android.content.Context;

import com.mechat.mechatlibrary.callback.OnInitCallback;

import java.util.Map;

/**
 * Stand-in for the Mechat SDK's user settings: the service is offline, so the user info goes
 * nowhere and a given callback hears of the failure.
 */
public class MCUserConfig {
	public void setUserInfo(Context context, Map<String, String> userInfo,
			Map<String, String> userInfoExtra, OnInitCallback callback) {
		if (callback != null) {
			callback.onFailed(MCClient.OFFLINE);
		}
	}
}
