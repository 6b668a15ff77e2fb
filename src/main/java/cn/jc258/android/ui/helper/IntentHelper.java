package cn.jc258.android.ui.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 意图助手
 */
public class IntentHelper {
	
	/**
	 * 跳转至某链接
	 * @param url
	 */
	public static void toWeb(Context context, String url) {
		// Throws if no app on the device handles the URI.
		Uri uriUrl = Uri.parse(url);
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		context.startActivity(launchBrowser);
	}
	
	/**
	 * 拨打电话界面
	 * @param context
	 * @param phone
	 * 		电话号码
	 */
	public static void toCall(Context context, String phone) {
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
		Uri uri = Uri.parse("tel:" + phone);
		Intent it = new Intent(Intent.ACTION_DIAL, uri);    
		context.startActivity(it);
	}
	
	/**
	 * 发送短信界面
	 * @param context
	 * @param phone
	 * 		接收短信的电话
	 * @param text
	 * 		短信预设文本
	 */
	public static void toSMS(Context context, String phone, String text) {
		Uri uri = Uri.parse("smsto:"+phone); 
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		//添加系统短信内容
		intent.putExtra("sms_body", text);
		// The action is switched from SENDTO to VIEW, so the smsto: URI and sms_body extra are
		// handled as a view request.
		intent.setAction(Intent.ACTION_VIEW);
		context.startActivity(intent);  
	}
}
