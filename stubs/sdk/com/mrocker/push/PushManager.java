package com.mrocker.push;

import android.content.Context;

import com.mrocker.push.service.PushNotificationBuilder;
import com.mrocker.push.service.PushReceiverListener;

/**
 * Stand-in for the mrocker push SDK: no push service runs here, so no message arrives and the
 * client has no push id (null; Login and Register then send none).
 */
public class PushManager {
	public static void setDebugMode(boolean debug) {
	}

	public static void startPushService(Context context) {
	}

	public static void startPushService(Context context, PushReceiverListener listener) {
	}

	public static void setNotificationBuilder(PushNotificationBuilder builder) {
	}

	public static String getPushId(Context context) {
		return null;
	}
}
