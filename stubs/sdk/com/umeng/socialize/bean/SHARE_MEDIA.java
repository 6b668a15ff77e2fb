package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK's platforms: those the app names.
 */
public enum SHARE_MEDIA {
	QQ, WEIXIN, WEIXIN_CIRCLE, SINA, TENCENT, RENREN
}
