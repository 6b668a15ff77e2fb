package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for the Umeng social SDK's controller. No platform is reachable here: sign-in goes to
 * the listener's error path, user data comes back empty with a failure status, and a share
 * reports a failure code (anything but 200) to its listener. The share panel is never shown: opening
 * it shows the SDK's failure notice.
 */
public class UMSocialService {
	/** The status given for a share or data request that could not be made. */
	private static final int STATUS_FAILED = 40000;

	private final SocializeEntity entity;
	private String shareContent;
	private UMImage shareImage;
	private BaseShareContent shareMedia;
	private SocializeConfig config;

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareImage(UMImage image) {
		shareImage = image;
	}

	public void setShareMedia(BaseShareContent media) {
		shareMedia = media;
	}

	public void setConfig(SocializeConfig config) {
		this.config = config;
	}

	/** What the SDK shows when a share could not be made. */
	public static final String SHARE_FAILED = "分享失败";

	/**
	 * The panel would list the configured platforms; none can share here, so instead of the panel
	 * the SDK's own failure notice shows.
	 */
	public void openShare(Activity activity, boolean forceLogin) {
		Toast.makeText(activity, SHARE_FAILED, Toast.LENGTH_SHORT).show();
	}

	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		listener.onStart();
		listener.onComplete(platform, STATUS_FAILED, entity);
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
		listener.onStart(platform);
		listener.onError(new SocializeException(platform + " sign-in is not available"), platform);
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, UMDataListener listener) {
		listener.onStart();
		listener.onComplete(STATUS_FAILED, null);
	}
}
