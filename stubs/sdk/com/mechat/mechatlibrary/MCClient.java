package com.mechat.mechatlibrary;

import android.content.Context;

import com.mechat.mechatlibrary.callback.OnInitCallback;

/**
 * Stand-in for the Mechat customer-chat SDK: the chat service is offline here, so init reports
 * failure ("offline") and starting a conversation opens nothing.
 */
public class MCClient {
	static final String OFFLINE = "offline";

	private static final MCClient instance = new MCClient();

	public static void init(Context context, String appKey, OnInitCallback callback) {
		callback.onFailed(OFFLINE);
	}

	public static MCClient getInstance() {
		return instance;
	}

	public void startMCConversationActivity(MCOnlineConfig onlineConfig) {
	}
}
