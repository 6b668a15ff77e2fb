package com.mrocker.push.service;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the mrocker push SDK's message listener: true when the app handled the message
 * itself, false to leave it to the library.
 */
public interface PushReceiverListener {
	@SuppressWarnings("rawtypes")
	boolean onMessage(Context context, String title, String content, Map extention);
}
