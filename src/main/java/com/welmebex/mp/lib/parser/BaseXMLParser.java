package com.welmebex.mp.lib.parser;

import java.io.InputStream;

/**
 * 报文解析基类: 每种应答报文的解析器继承本类, 把服务器返回的数据流解析为对应的实体对象.
 * 请求时放在 RequestVO.xmlParser 中, 由发起请求的一方拿到应答流后调用.
 *
 * @param <T> 解析结果的类型
 */
public abstract class BaseXMLParser<T> {

	/**
	 * 解析应答报文
	 * @param is 应答数据流
	 * @param encoding 应答的字符集
	 * @return 解析出的实体, 报文中没有对应的根节点时为 null
	 */
	public abstract T parseXML(InputStream is, String encoding) throws Exception;
}
