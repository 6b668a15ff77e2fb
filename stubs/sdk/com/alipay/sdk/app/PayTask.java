package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's payment: no payment is made; the answer is the one a cancelled
 * payment gives, resultStatus 6001, in the SDK's "key={value};..." form.
 */
public class PayTask {
	public PayTask(Activity activity) {
	}

	/** Called off the main thread with the signed order string. */
	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
