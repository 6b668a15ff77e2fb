package com.mechat.mechatlibrary.callback;

/**
 * Stand-in for the Mechat SDK's callback: how a call to the chat service went.
 */
public interface OnInitCallback {
	void onSuccess(String userId);

	void onFailed(String error);
}
