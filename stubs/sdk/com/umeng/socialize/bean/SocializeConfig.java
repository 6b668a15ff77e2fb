package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK's configuration: the platforms of the share panel, in order.
 */
public class SocializeConfig {
	private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];

	public static SocializeConfig getSocializeConfig() {
		return new SocializeConfig();
	}

	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = platforms;
	}
}
