package com.unionpay;

import android.content.Context;

/**
 * Stand-in for the UnionPay payment plugin: the plugin is not installed and cannot be, so
 * startPay answers -1 and no payment starts (no result comes to onActivityResult); nothing is paid.
 */
public class UPPayAssistEx {
	/** What startPay answers when the plugin is not installed. */
	private static final int PLUGIN_NOT_INSTALLED = -1;

	public static int startPay(Context context, String spId, String sysProvider, String tn,
			String mode) {
		return PLUGIN_NOT_INSTALLED;
	}

	/** No plugin can be installed here. */
	public static void installUPPayPlugin(Context context) {
	}
}
