/*
 * Reads an order message XML document from a stream with a pull parser and builds one OrderMessage
 * from it. A start tag named ordermessage creates the object, and each recognised child tag,
 * matched case-insensitively, copies its text into the field of the same name. When the
 * ordermessage end tag arrives, status, mid, oid and servicetype are joined and passed with the
 * sign text to KeyUtils.getMd5ReStr, and the result is stored as the flag. The whole stream is
 * read, and the last object built is returned, or null if no ordermessage tag appeared.
 */
package com.welmebex.mp.lib.parser;

import android.util.Log;

import com.welmebex.mp.lib.domain.OrderMessage;
import com.welmebex.mp.lib.utils.KeyUtils;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class OrderMsgParser {

	// xml文件解析
	public static OrderMessage parser(InputStream inputStream, String encoding)
			throws Exception {
		// Stays null until the root tag is seen; every child branch writes into this object, so
		// child tags are expected only inside ordermessage.
		OrderMessage orderMessage = null;
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory
				.newInstance();
		// 获取xml解析器
		XmlPullParser parser = pullParserFactory.newPullParser();
		parser.setInput(inputStream, encoding); // 设置输入流 并指明编码方式
		int eventCode = parser.getEventType(); // 获得事件类型
		while (eventCode != XmlPullParser.END_DOCUMENT) {
			switch (eventCode) {
			case XmlPullParser.START_DOCUMENT:
				break;

			case XmlPullParser.START_TAG:
				if ("ordermessage".equalsIgnoreCase(parser.getName())) {
					orderMessage = new OrderMessage();
				} else if ("status".equalsIgnoreCase(parser.getName())) {
					// nextText returns the element's text and leaves the parser on that element's
					// end tag, so the next() call at the loop's end steps past it and the END_TAG
					// case never sees child names.
					orderMessage.setStatus(parser.nextText());
				} else if ("statusdesc".equalsIgnoreCase(parser.getName())) {
					orderMessage.setStatusdesc(parser.nextText());
				} else if ("mid".equalsIgnoreCase(parser.getName())) {
					orderMessage.setMid(parser.nextText());
				} else if ("oid".equalsIgnoreCase(parser.getName())) {
					orderMessage.setOid(parser.nextText());
				} else if ("orderdate".equalsIgnoreCase(parser.getName())) {
					orderMessage.setOrderdate(parser.nextText());
				} else if ("mername".equalsIgnoreCase(parser.getName())) {
					orderMessage.setMername(parser.nextText());
				} else if ("merdata".equalsIgnoreCase(parser.getName())) {
					orderMessage.setMerdata(parser.nextText());
				} else if ("servicetype".equalsIgnoreCase(parser.getName())) {
					orderMessage.setServicetype(parser.nextText());
				} else if ("orderamount".equalsIgnoreCase(parser.getName())) {
					orderMessage.setOrderamount(parser.nextText());
				} else if ("sign".equalsIgnoreCase(parser.getName())) {
					orderMessage.setSign(parser.nextText());
				}
				break;

			case XmlPullParser.END_TAG:
				if ("ordermessage".equalsIgnoreCase(parser.getName())) {
					Log.e("a", "aaaaaaaaaaaaa");
					// The order of the four fields is fixed; a null field is appended as the text
					// "null". For example status 0, mid M1, oid O1 and servicetype S give
					// "0M1O1S".
					String _js = new StringBuilder()
							.append(orderMessage.getStatus())
							.append(orderMessage.getMid())
							.append(orderMessage.getOid())
							.append(orderMessage.getServicetype()).toString();
					orderMessage.setFlag(KeyUtils.getMd5ReStr(_js,
							orderMessage.getSign()));
				}
				break;
			}
			// Advancing here covers every branch, including tags that match no name, whose
			// children are still visited.
			eventCode = parser.next();
		}// end while

		return orderMessage;
	}

}
