package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's sign-in: refused; the answer is the one a cancelled sign-in
 * gives, resultStatus 6001 with no result_code or auth_code, in the SDK's "key={value};..." form.
 */
public class AuthTask {
	public AuthTask(Activity activity) {
	}

	/** Called off the main thread with the signed sign-in request. */
	public String auth(String authInfo) {
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
