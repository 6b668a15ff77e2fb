package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's API to the WeChat app.
 */
public interface IWXAPI {
	/** false: the app could not be registered with WeChat. */
	boolean registerApp(String appId);

	/** false: the request was not sent to WeChat. */
	boolean sendReq(BaseReq req);
}
