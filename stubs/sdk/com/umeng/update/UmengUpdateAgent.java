package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Umeng update SDK: every check answers "no update" (status 1) to the listener
 * that is set when the answer arrives, on the main thread after the call, as the SDK does.
 * Nothing is downloaded.
 */
public class UmengUpdateAgent {
	/** The status the app's listeners read as "has no update". */
	private static final int STATUS_NO_UPDATE = 1;

	private static UmengUpdateListener updateListener;

	/**
	 * Ignored here; the Umeng SDK then answers 2 off Wi-Fi.
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/** No download ever starts, so the listener is never called. */
	public static void setDownloadListener(UmengDownloadListener listener) {
	}

	public static void update(Context context) {
		answerNoUpdate();
	}

	public static void forceUpdate(Context context) {
		answerNoUpdate();
	}

	private static void answerNoUpdate() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (updateListener != null) {
					updateListener.onUpdateReturned(STATUS_NO_UPDATE, null);
				}
			}
		});
	}
}
