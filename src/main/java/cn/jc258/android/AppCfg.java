package cn.jc258.android;

import android.content.res.Resources;

import com.zaldaria.android.mix.R;

/**
 * The app's settings. The server address and the channel code are resource values, read by
 * {@link #config(Resources)} when the application starts.
 */
public class AppCfg {

	/**
	 * 服务器地址
	 */
	public static String BASE_URL = null;
	/**
	 * 客户端版本
	 */
	public static String CVER = null;
	/**
	 * 渠道号
	 */
	public static String PCODE = null;
	/**
	 * app类型, as JC258.app_type
	 */
	public static String APP = null;
	/**
	 * 本机ip, filled by JC258 when a network is active
	 */
	public static String LOCAL_IP = "";

	public static final String MECHAT_APPKEY = "MECHAT_APPKEY_PLACEHOLDER";
	public static final String WINXIN_APPID = "WINXIN_APPID_PLACEHOLDER";
	public static final String WEIXIN_APPSECRET = "WEIXIN_APPSECRET_PLACEHOLDER";

	/**
	 * Reads the settings; JC258 calls it once app_type and version are known.
	 */
	public static void config(Resources res) {
		BASE_URL = res.getString(R.string.base_url);
		PCODE = res.getString(R.string.pcode);
		CVER = JC258.version;
		APP = String.valueOf(JC258.app_type);
	}
}
