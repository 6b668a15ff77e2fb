package cn.jc258.android.net.sys;

import cn.jc258.android.ui.activity.newversion.PayResult;

/**
 * 支付宝授权结果: a pay result whose result part is "success=true&result_code=200&auth_code=..&...".
 */
public class AuthResult extends PayResult {
	private String resultCode;
	private String authCode;

	public AuthResult(String rawResult) {
		super(rawResult);
		// Unknown pairs are ignored, and a missing key leaves its field null. For example,
		// "result_code=200" gives "200".
		for (String pair : getResult().split("&")) {
			if (pair.startsWith("result_code=")) {
				resultCode = pair.substring("result_code=".length());
			} else if (pair.startsWith("auth_code=")) {
				authCode = pair.substring("auth_code=".length());
			}
		}
	}

	/** 200 when the user granted the sign-in */
	public String getResultCode() {
		return resultCode;
	}

	public String getAuthCode() {
		return authCode;
	}
}
