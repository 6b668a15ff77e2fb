/*
 * Parses a UnionPay order-query XML reply into a PEUpmpQuery using a pull parser. The object is
 * created at the infoquerymessage start tag and filled from its child tags. At the closing tag,
 * status, mid, oid, servicetype and servicedata are concatenated and checked against the sign
 * value by KeyUtils.getMd5ReStr, with the result stored as the flag. Without that root tag it
 * returns null.
 */
package com.welmebex.mp.lib.ui;

import com.welmebex.mp.lib.domain.PEUpmpQuery;
import com.welmebex.mp.lib.parser.BaseXMLParser;
import com.welmebex.mp.lib.utils.KeyUtils;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 银联支付查询订单状态响应结果解析类
 */
public class PEUpmpQueryParser extends BaseXMLParser<PEUpmpQuery> {

	@Override
	public PEUpmpQuery parseXML(InputStream inputStream,String charSet) throws Exception {
		PEUpmpQuery upmpQuery = null;
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(inputStream, charSet);
		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_TAG:
				// nextText moves the parser to the element's end tag, and the loop's next() then
				// continues after it.
				if ("infoquerymessage".equals(parser.getName())) {
					upmpQuery = new PEUpmpQuery();
				} else if ("status".equals(parser.getName())) {
					upmpQuery.setStatus(parser.nextText());
				} else if ("statusdesc".equals(parser.getName())) {
					upmpQuery.setStatusdesc(parser.nextText());
				} else if ("mid".equals(parser.getName())) {
					upmpQuery.setMid(parser.nextText());
				} else if ("oid".equals(parser.getName())) {
					upmpQuery.setOid(parser.nextText());
				} else if ("servicetype".equals(parser.getName())) {
					upmpQuery.setServicetype(parser.nextText());
				} else if ("servicedata".equals(parser.getName())) {
					upmpQuery.setServicedata(parser.nextText());
				} else if ("sign".equals(parser.getName())) {
					upmpQuery.setSign(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				if ("infoquerymessage".equals(parser.getName())) {
					// 验证签名是否被篡改
					String sourceStr = upmpQuery.getStatus()
							+ upmpQuery.getMid() + upmpQuery.getOid()
							+ upmpQuery.getServicetype()
							+ upmpQuery.getServicedata();
					// statusdesc and sign are not part of the checked string, so a changed status
					// description does not affect the flag.
					boolean flag = KeyUtils.getMd5ReStr(sourceStr, upmpQuery.getSign());
					upmpQuery.setFlag(flag);
				}
			}
			type = parser.next();
		}
		return upmpQuery;
	}
}
