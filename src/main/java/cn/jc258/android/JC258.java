/*
 * Runs once when the app process starts and fills public static fields that other classes read
 * directly: the application context, version name, an app_type chosen from the package name,
 * screen size and width scale, the default shared preferences and the stored client id. It then
 * starts the push service, sets up how push notifications are drawn, initializes the MCClient chat
 * client, and stores the device's local IP in AppCfg.LOCAL_IP. Order matters: the preferences must
 * be assigned before SharedDao is first used, and app_type must be set before that use too.
 */
package cn.jc258.android;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.jc258.android.dao.SharedDao;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.util.Lg;

import com.mechat.mechatlibrary.MCClient;
import com.mechat.mechatlibrary.callback.OnInitCallback;
import com.mrocker.push.PushManager;
import com.mrocker.push.service.PushNotificationBuilder;
import com.mrocker.push.service.PushReceiverListener;
import com.zaldaria.android.mix.R;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Map;

public class JC258 extends Application {
	
	/**
	 * app类型 com.zaldaria.android.nbabet
	 */
	public static final int APP_TYPE_BASKETBALL = 3;
	/**
	 * app类型 com.zaldaria.android.football.activity
	 */
	public static final int APP_TYPE_FOOTBALL = 2;
	/**
	 * app类型 com.zaldaria.android.jcmix
	 */
	public static final int APP_TYPE_JC_MIX = 1;
	
	private static final String PACKAGE_JC_MIX = "com.zaldaria.android.jcmix";
	
	private static final String PACKAGE_FOOTBALL = "com.zaldaria.android.football.activity";
	private static final String PACKAGE_BASKETBALL = "com.zaldaria.android.nbabet";
	
	private static final String PACKAGE_MIX="com.zaldaria.android.mix";
	private static final String PACKAGE_WORLD_CUP="com.zaldaria.jc258cup";
	
	private static final String PACKAGE_WORLD_CUP_2="com.zaldaria.cup";
	
	private static final String PACKAGE_NBA="com.zaldaria.andNBA";
	
	/**
	 * These APP_TYPE values are what onCreate stores in app_type; SharedDao appends app_type to
	 * its client-id key and CacheDao.logout branches on it.
	 */
	public static final int APP_TYPE_MIX=0;
	public static final int APP_TYPE_WORLD_CUP=4;
	public static final int APP_TYPE_WORLD_CUP_2=5;
	public static final int APP_TYPE_NBA=6;
	public static boolean isShowLoginDialog=false;
	public static boolean isUserHandle=false;
	public static boolean isShowRechargeDialog=false;
	public static boolean isShowCIDDialog=false;
	public static boolean isShowDataErrorDialog=false;
	public static boolean isShowPromptDialog=false;
	public static boolean isShowNetErrorDialog=false;
	/**
	 * Loaded from preferences in onCreate through SharedDao.getClientId, so it is null when no id
	 * was saved for this app_type.
	 */
	public static String cid=null;
	/**
	 * Set back to null by CacheDao.logout.
	 */
	public static String sid=null;
	
	/**
	 * Keeps APP_TYPE_MIX when the package name matches none of the known packages.
	 */
	public static int app_type=APP_TYPE_MIX;
	/**
	 * 客户端分辨率
	 */
	public static String screen=null;
	
	/**
	 * Holds the Application object itself, so it stays valid for the whole process.
	 */
	public static Context aContext=null;
	
	public static String version="";
	
	/**
	 * Null until onCreate assigns it; SharedDao and CacheDao call methods on it without a null
	 * check.
	 */
	private static SharedPreferences sharedPreferences=null;
	
	/**
	 * 屏幕宽度比例
	 */
	public static float screenWidthScale=1;

	@Override
	public void onCreate() {
		super.onCreate();
		aContext=this;
		version=getVersion();
		Lg.d("tg","========version======="+version);
		//启动推送，尽早启动
		PushManager.startPushService(aContext);
		
		// Each package name maps to exactly one APP_TYPE constant; a package that matches no
		// branch leaves app_type at its default.
		String pkg=getPackageName();
		Log.d("tg", "JC258/pkg/"+pkg);
		if(pkg.equals(PACKAGE_FOOTBALL)){
			app_type=APP_TYPE_FOOTBALL;
		}else if(pkg.equals(PACKAGE_BASKETBALL)){
			app_type=APP_TYPE_BASKETBALL;
		}else if(pkg.equals(PACKAGE_MIX)){
			app_type=APP_TYPE_MIX;
		}else if(pkg.equals(PACKAGE_JC_MIX)){
			app_type=APP_TYPE_JC_MIX;
		}else if(pkg.equals(PACKAGE_WORLD_CUP)){
			app_type=APP_TYPE_WORLD_CUP;
		}else if(pkg.equals(PACKAGE_WORLD_CUP_2)){
				app_type=APP_TYPE_WORLD_CUP_2;
		}else if(pkg.equals(PACKAGE_NBA)){
			app_type=APP_TYPE_NBA;
		}
		
		AppCfg.config(getResources());
		
		DisplayMetrics dm = getResources().getDisplayMetrics();  
		// A 1080 by 1920 display gives "1080x1920".
		screen=dm.widthPixels+"x"+dm.heightPixels;
		// A width of 640 pixels is taken as scale 1; a 1080-pixel-wide screen gives 1080/640 =
		// 1.6875, and a 720-pixel one gives 1.125.
		screenWidthScale=(float)dm.widthPixels/640;
		
		// Must come before the getClientId call below, which reads through getSharedPreferences().
		sharedPreferences=PreferenceManager.getDefaultSharedPreferences(this);
		
		// This is the first use of SharedDao in onCreate, so its KEY_CLIENT_ID constant is built
		// here from the app_type just chosen.
		cid=SharedDao.getClientId();
		
		Log.isLoggable("tg", Log.WARN);
		PushManager.setDebugMode(true);
		PushManager.startPushService(getApplicationContext(),
				new PushReceiverListener() {
					@Override
					public boolean onMessage(Context context, String title,
							String content, Map extention) {
						return false;
					}
				});
		
		int id=R.layout.layout_notification;
		// The ids name the views in the notification layout that receive the icon, title, message
		// and time.
		PushNotificationBuilder cBuilder=new PushNotificationBuilder(id, R.id.iv_notifi_icon, R.id.tv_notifi_title, R.id.tv_notifi_msg,R.id.tv_notifi_time);
		// FLAG_AUTO_CANCEL removes the notification when the user taps it.
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(R.drawable.icon_144);
		cBuilder.setLayoutDrawable(R.drawable.icon_144);
		PushManager.setNotificationBuilder(cBuilder);
		
	  // Both callbacks are empty, so whether init succeeds or fails has no effect here.
	  MCClient.init(this, AppCfg.MECHAT_APPKEY, new OnInitCallback(){
        @Override
        public void onSuccess(String userId) {
            //初始化 成功
        }
        @Override
        public void onFailed(String error) {
            //初始化出错了
        }
    });
		
		// Runs last, after the push and chat setup, and only writes AppCfg.LOCAL_IP when a Wi-Fi
		// or mobile network is active.
		GetLocalIp();
		
	}
	
	public static SharedPreferences getSharedPreferences(){
		return sharedPreferences;
	}
	
	/**
	 * Returns the versionName from the package manager, or "" if the lookup throws.
	 */
	public String getVersion(){
		String version="";
		PackageManager manager;
		PackageInfo info = null;    
		try {
		    manager = getPackageManager();    
		    info = manager.getPackageInfo(getPackageName(), 0);
		    version = info.versionName;  
		} catch (Exception e) {
		    e.printStackTrace();   
		    version = "";
		}
		return version;
	}
	
	/**
	 * With no active network, or an active network that is neither Wi-Fi nor mobile,
	 * AppCfg.LOCAL_IP is left as it was.
	 */
	private void GetLocalIp(){
	    ConnectivityManager connectMgr = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);  
	    NetworkInfo info = connectMgr.getActiveNetworkInfo();
	    if(info != null && info.getType() == ConnectivityManager.TYPE_WIFI)
	    {
	        WifiManager wifiManager = (WifiManager)this.getSystemService(Context.WIFI_SERVICE); 
	        if(!wifiManager.isWifiEnabled()) 
	        { 
	            wifiManager.setWifiEnabled(true);
	        }    
	        WifiInfo wifiinfo= wifiManager.getConnectionInfo();
	        // WifiInfo returns the IPv4 address packed into an int, which intToIp turns into
	        // dotted text.
	        int int_ip = wifiinfo.getIpAddress();
	        String string_ip = intToIp(int_ip);
	        AppCfg.LOCAL_IP=string_ip;
	    }
	    else if(info != null && info.getType() == ConnectivityManager.TYPE_MOBILE)  //is GPRS
	    {
	    	UiHelper.toast(this, "GPRS");
	        try 
	        {
	            for (Enumeration<NetworkInterface> en = NetworkInterface  
	                    .getNetworkInterfaces(); en.hasMoreElements();) {  
	                NetworkInterface intf = en.nextElement();  
	                // Every non-loopback address on every interface overwrites LOCAL_IP, so the
	                // one enumerated last is kept, and it may be an IPv6 address.
	                for (Enumeration<InetAddress> enumIpAddr = intf  
	                            .getInetAddresses(); enumIpAddr.hasMoreElements();) {  
	                    InetAddress inetAddress = enumIpAddr.nextElement();  
	                    if (!inetAddress.isLoopbackAddress()) {  
	                        AppCfg.LOCAL_IP=inetAddress.getHostAddress().toString();
	                    }  
	                }  
	            }  
	        } catch (SocketException e) {  
	            Log.e("WifiPreference IpAddress", e.toString());  
	        }
	    }
	}
	
	private String intToIp(int i) 
	{      
	       return (i & 0xFF)+ "." + ((i >> 8) & 0xFF) + "."      
	                +((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);      
	} 
	
}
