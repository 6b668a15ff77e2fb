package com.umeng.socialize.controller;

import com.umeng.socialize.bean.RequestType;

/**
 * Stand-in for the Umeng social SDK's factory: hands out a controller per call.
 */
public class UMServiceFactory {
	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService(descriptor);
	}

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService(descriptor);
	}
}
