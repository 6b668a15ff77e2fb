package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's check listener: status 0 has update, 1 no update,
 * 2 no Wi-Fi, 3 time out.
 */
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
