/*
 * Parses a paymessage XML document into a PEUpopPayMsg with a pull parser, copying each recognised
 * child element's text into the matching field. At the paymessage end tag, status, mid, oid and
 * pstatus are joined and passed with the sign text to KeyUtils.getMd5ReStr, and the result is kept
 * as the flag. The object is returned after the end of the document.
 */
package com.welmebex.mp.lib.parser;

import com.welmebex.mp.lib.domain.PEUpopPayMsg;
import com.welmebex.mp.lib.utils.KeyUtils;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PEUpopPayMsgParser extends BaseXMLParser<PEUpopPayMsg> {
	@Override
	public PEUpopPayMsg parseXML(InputStream inputStream, String encoding)throws Exception {
		PEUpopPayMsg msg = null;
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
				if ("paymessage".equalsIgnoreCase(parser.getName())) {
					msg = new PEUpopPayMsg();
				} else if ("status".equals(parser.getName())) {
					msg.setStatus(parser.nextText());
				} else if ("statusdesc".equals(parser.getName())) {
					msg.setStatusdesc(parser.nextText());
				} else if ("mid".equals(parser.getName())) {
					msg.setMid(parser.nextText());
				} else if ("oid".equals(parser.getName())) {
					msg.setOid(parser.nextText());
				} else if ("pstatus".equals(parser.getName())) {
					msg.setPstatus(parser.nextText());
				} else if ("pstring".equals(parser.getName())) {
					msg.setPstring(parser.nextText());
				} else if ("sign".equals(parser.getName())) {
					msg.setSign(parser.nextText());
				}
				break;

			case XmlPullParser.END_TAG:
				if ("paymessage".equalsIgnoreCase(parser.getName())) {
					// pstring and statusdesc are not part of the string. For example status 0, mid
					// M1, oid O1 and pstatus 1 give "0M1O11".
					String _js = new StringBuilder()
							.append(msg.getStatus())
							.append(msg.getMid())
							.append(msg.getOid())
							.append(msg.getPstatus())
							.toString();
					msg.setFlag(KeyUtils.getMd5ReStr(_js, msg.getSign()));

				}
				break;
			}
			eventCode = parser.next();
		}// end while
		// Null when no paymessage tag was read.
		return msg;
	}

}
