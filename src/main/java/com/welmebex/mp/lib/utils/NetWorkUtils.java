/*
 * Provides the same connectivity helpers as NetWork: a network type code, the Wi-Fi IPv4 address
 * as text, and the public address read from a remote POST response. Its MAC lookup has no emulator
 * branch and no exception handling. It also has no logging, and the class holds no state.
 */
package com.welmebex.mp.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class NetWorkUtils {

	// 网络连接判断
	public static int netWorkType(Context mContext) {
		ConnectivityManager manager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE); // 连接管理对象
		NetworkInfo net = manager.getActiveNetworkInfo(); // 连接对象
		if (net == null) {
			return 0;
		} else {
			// Codes match NetWork: 0 for no network, 2 for mobile (type 0), 1 for Wi-Fi (type 1),
			// and other types passed through, so Ethernet (9) gives 9.
			switch (net.getType()) {
			case 0:// 手机
				return 2;
			case 1:// WIFI连接
				return 1;
			default:
				return net.getType();
			}
		}
	}

	/**
	 * 获取wifi下的手机ip地址
	 * 
	 * */
	public static String getWifiIp(Context context) {
		String deviceIP = "";
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int ipAddress = wifiInfo.getIpAddress();
			if (ipAddress != 0) {
				deviceIP = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF)
						+ "." + ((ipAddress >> 16) & 0xFF) + "."
						+ (ipAddress >> 24 & 0xFF);
			} else
				deviceIP = "127.0.0.1";
		}
		return deviceIP;

	}

	/**
	 * 获取外网IP
	 */
	
	 public  static String getExternalIP(){ 
		 
		 HttpClient httpClient=new DefaultHttpClient();
			String url="http://wia-games.net/tools/php/ip/ip.php";

			
			HttpPost httpPost =new HttpPost(url);
			
			String strResult = "";
			  try { 
				   //发送请求并等待响应 
				  
			      HttpResponse httpResponse = httpClient.execute(httpPost);
			      
			      
			      //若状态码为200 ok 
			      if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() ==HttpStatus.SC_OK) { //读返回数据
			    	  HttpEntity httpEntity=httpResponse.getEntity();
			    
			    	strResult=EntityUtils.toString(httpEntity);
			      }
			  }catch (Exception e){ 
				  strResult="127.0.0.1";
			}
			  
	return strResult;

	 }

	/**
	 * 获取wifi下的手机Mac地址
	 * 
	 * */
	public static String getMacAddr(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Any exception from the service lookup or the connection info reaches the caller, since
		// nothing here catches it.
		String macAddr = wifiManager.getConnectionInfo().getMacAddress();

		return macAddr;
	}

	public static List<String> getLocalAddress(Context context) {
		return null;
	}

}
