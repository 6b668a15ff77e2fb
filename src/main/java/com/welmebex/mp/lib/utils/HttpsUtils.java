/*
 * Sends a form POST. The request address travels in the same map as the form fields, under the
 * ACCESS_NETWORK key. It is split off, and the remaining entries are URL-encoded as UTF-8.
 */
package com.welmebex.mp.lib.utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

/**
 * 向支付平台提交表单
 */
public class HttpsUtils {

	/** 参数表中放请求地址的键 */
	public static final String ACCESS_NETWORK = "ACCESS_NETWORK";

	/**
	 * 30 000 ms, applied to both the connection and the socket read.
	 */
	private static final int TIMEOUT = 30 * 1000;

	/**
	 * 以 POST 提交参数表, 地址取自键 ACCESS_NETWORK, 其余各项为表单参数
	 */
	public static HttpResponse getPostHttpsResponse(Map<String, String> map) throws IOException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			// The address entry is skipped so that it is not sent as a form field.
			if (!ACCESS_NETWORK.equals(entry.getKey())) {
				params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		HttpPost post = new HttpPost(map.get(ACCESS_NETWORK));
		post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);
		Logger.i("HttpsUtils", "POST:" + post.getURI());
		// A new client is built with these timeouts on each call, and the response is returned to
		// the caller unread.
		return new DefaultHttpClient(httpParams).execute(post);
	}
}
