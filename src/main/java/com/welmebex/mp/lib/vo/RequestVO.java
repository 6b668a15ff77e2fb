/*
 * Bundles what a network request needs: the URL, the calling Context, the parameter map and the
 * XML parser for the response. Fields are public and set directly; the no-argument constructor
 * leaves all four null.
 */
package com.welmebex.mp.lib.vo;

import android.content.Context;

import com.welmebex.mp.lib.parser.BaseXMLParser;

import java.util.HashMap;

/**
 * 网络请求参数
 */
public class RequestVO {

	/**请求路径*/
	public String requestUrl;

	/**请求时的上下文*/
	public Context context ;

	/**请求参数*/
	public HashMap<String, String> requestDataMap;

	/**xml解析器*/
	public BaseXMLParser<?> xmlParser;



	public RequestVO(String requestUrl, Context context,
	                 HashMap<String, String> requestDataMap,
	                 BaseXMLParser<?> xmlParser) {
		super();
		this.requestUrl = requestUrl;
		this.context = context;
		this.requestDataMap = requestDataMap;
		this.xmlParser = xmlParser;
	}

	public RequestVO() {
		super();
	}
}
