package com.mechat.mechatlibrary;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.mechat.mechatlibrary.callback.OnInitCallback;

/**
 * Stand-in for the Mechat customer-chat SDK: the chat service is offline here, so init reports
 * failure ("offline"). Starting a conversation asks for the SDK's chat screen, as the SDK does,
 * from the context init was given; that screen is not part of this build, so nothing opens.
 */
public class MCClient {
	static final String OFFLINE = "offline";
	/** The SDK's chat screen. */
	public static final String CONVERSATION_ACTIVITY = "com.mechat.mechatlibrary.MCConversationActivity";

	private static final MCClient instance = new MCClient();
	private static Context appContext;

	public static void init(Context context, String appKey, OnInitCallback callback) {
		appContext = context.getApplicationContext();
		callback.onFailed(OFFLINE);
	}

	public static MCClient getInstance() {
		return instance;
	}

	public void startMCConversationActivity(MCOnlineConfig onlineConfig) {
		if (appContext != null) {
			Intent intent = new Intent().setComponent(new ComponentName(appContext, CONVERSATION_ACTIVITY));
			appContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
