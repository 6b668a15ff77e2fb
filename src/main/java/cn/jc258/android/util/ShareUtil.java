/*
 * Shares content through the Umeng social SDK to the WEIXIN, WEIXIN_CIRCLE and SINA platforms, or
 * hands it to an SMS app, using one ShareUtil obtained from getInstance. Each getInstance call
 * stores the caller's Activity on that instance, so toShare and share work against whichever
 * Activity asked last. toShare registers the two WeChat handlers, loads a ShareEntity's content,
 * title, url and optional image into the controller, and calls share, which posts it and reports
 * the result by toast. doShare instead opens the SDK's own platform picker for plain text.
 */
package cn.jc258.android.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import cn.jc258.android.AppCfg;
import cn.jc258.android.entity.ShareEntity;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareUtil {
	/**
	 * Type codes that toShare's switch accepts; any other value registers the handlers and shares
	 * nothing.
	 */
	public final static int SHARE_WEIXIN=10010;
	public final static int SHARE_FIRENDS=10011;
	public final static int SHARE_SINA=10012;
	public final static int SHARE_SMS=10013;
	
	public final static String WEIXIN_APPID = "YOUR_WEIXIN_APPID";
	public final static String WEIXIN_APPSECRET = "YOUR_WEIXIN_APPSECRET";

	/**
	 * Set in the constructor; getInstance rebuilds it with RequestType.SOCIAL if it is ever null.
	 */
	private UMSocialService mController =null;
	private Activity activity;
	
	private static ShareUtil shareUtil;
	
	public ShareUtil() {
		mController=UMServiceFactory.getUMSocialService("com.umeng.share");
	}
	
	/**
	 * A synchronized lazy singleton: the first call constructs it, and every call overwrites
	 * activity, so the latest caller's Activity is used for all later shares.
	 */
	public static synchronized ShareUtil getInstance(Activity activity){
		if(shareUtil==null){
			shareUtil=new ShareUtil();
		}
		shareUtil.activity=activity;
		if (null == shareUtil.mController) {
			shareUtil.mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		}
		return shareUtil;
	}
	
	/**
	 * 分享方式
	 * @param type	分享类型（朋友圈和微信群）
	 * @param shareEntity	分享内容
	 */
	public void toShare(int type,ShareEntity shareEntity){
		// Both handlers are built and added on every call, before the type is checked; the second
		// one, with setToCircle(true), serves the WEIXIN_CIRCLE platform.
		UMWXHandler wxHandler = new UMWXHandler(activity,WEIXIN_APPID,WEIXIN_APPSECRET);
		wxHandler.addToSocialSDK();
		
		UMWXHandler wxCircleHandler = new UMWXHandler(activity,WEIXIN_APPID,WEIXIN_APPSECRET);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		switch(type){
		case SHARE_WEIXIN:
			// Content, title and target url are always set, and the image is attached only when
			// CheckUtil.isEmpty reports img as non-empty.
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			weixinContent.setShareContent(shareEntity.content);
			weixinContent.setTitle(shareEntity.title);
			weixinContent.setTargetUrl(shareEntity.url);
			if(!CheckUtil.isEmpty(shareEntity.img)){	//图片为空不做任何处理
				weixinContent.setShareImage(new UMImage(activity, shareEntity.img));
			}
			mController.setShareMedia(weixinContent);
			share(SHARE_MEDIA.WEIXIN);
			break;
		case SHARE_FIRENDS:
			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setShareContent(shareEntity.content);
			circleMedia.setTitle(shareEntity.title);
			circleMedia.setTargetUrl(shareEntity.url);
			if(!CheckUtil.isEmpty(shareEntity.img)){	//图片为空不做任何处理
				circleMedia.setShareImage(new UMImage(activity, shareEntity.img));
			}
			mController.setShareMedia(circleMedia);
			share(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case SHARE_SINA:
			// SINA gets the content and optional image directly on the controller, with no title
			// or url.
			mController.setShareContent(shareEntity.content);
			if(!CheckUtil.isEmpty(shareEntity.img)){
				mController.setShareImage(new UMImage(activity, shareEntity.img));
			}
			share(SHARE_MEDIA.SINA);
			break;
		case SHARE_SMS:
			//分享短信
			try {
				// Any exception from building or starting the SMS intent, such as no activity
				// being able to handle it, is caught and shown as a toast rather than propagating.
				Intent it = new Intent(Intent.ACTION_VIEW);
				it.setType("vnd.android-dir/mms-sms");
				it.putExtra("sms_body", shareEntity.content);
				activity.startActivity(it);
			} catch (Exception e) {
				Toast.makeText(activity, "您的设备不能发送短信息！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	private void share(SHARE_MEDIA platform){
		// The listener reads the activity field when each callback runs, so an Activity passed to
		// getInstance in the meantime is the one its toasts use.
		mController.postShare(activity, platform,new SocializeListeners.SnsPostListener() {
            
            @Override
            public void onStart() {
            	Toast.makeText(activity, "分享开始", Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode,SocializeEntity entity) {
                // Only status 200 counts as success; any other code, for example 500, gets the
                // failure toast and is logged along with the message.
                if (stCode == 200) {
                	Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                	Lg.d("share","========分享成功=======");
                } else {
                	Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                	Lg.d("share","========分享失败=======" + "eCode===>" + stCode);
                }
            }
        });
	}
	
	
	public void doShare(String shareContent)
	{		
		// Content that CheckUtil.isEmpty reports as empty makes the whole method do nothing.
		if(!CheckUtil.isEmpty(shareContent)){
		
			// Registers the handlers with the AppCfg credentials rather than the class constants.
			UMWXHandler wxHandler = new UMWXHandler(activity,AppCfg.WINXIN_APPID,AppCfg.WEIXIN_APPSECRET);
			wxHandler.addToSocialSDK();
			
			UMWXHandler wxCircleHandler = new UMWXHandler(activity,AppCfg.WINXIN_APPID,AppCfg.WEIXIN_APPSECRET);
			wxCircleHandler.setToCircle(true);
			wxCircleHandler.addToSocialSDK();

			// 设置分享内容			
			UMSocialService mController =UMServiceFactory.getUMSocialService("com.umeng.share");
			// Works on a local controller from the factory, not on the mController field, and sets
			// only the text.
			mController.setShareContent(shareContent);
			
			SocializeConfig cfg = SocializeConfig.getSocializeConfig(); 
			// Offers exactly five platforms in the picker, set through the SDK's shared config
			// object.
			cfg.setPlatforms(SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT,
					 SHARE_MEDIA.WEIXIN,SHARE_MEDIA.RENREN,SHARE_MEDIA.WEIXIN_CIRCLE); 
			mController.setConfig(cfg);
			
			// Opens the SDK's share panel, where the user picks the platform; no result listener
			// is attached here.
			mController.openShare(activity, false);
		}
	}	
}
