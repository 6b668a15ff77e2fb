/*
 * Parses a sendmessage XML document into a PEUpmpVerifySmsMsg with a pull parser. Recognised child
 * tags, matched case-insensitively, fill the object's fields. When the sendmessage end tag
 * arrives, a string built from five fields is passed with the sign text to KeyUtils.getMd5ReStr,
 * and the result is stored as the flag. The object is returned once the document ends.
 */
package com.welmebex.mp.lib.parser;

import com.welmebex.mp.lib.domain.PEUpmpVerifySmsMsg;
import com.welmebex.mp.lib.utils.KeyUtils;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PEUpmpVerifySmsMsgParser extends BaseXMLParser<PEUpmpVerifySmsMsg>{

	@Override
	public PEUpmpVerifySmsMsg parseXML(InputStream is, String encoding)throws Exception {
		PEUpmpVerifySmsMsg msg = null;
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory
				.newInstance();
		// 获取xml解析器
		XmlPullParser parser = pullParserFactory.newPullParser();
		parser.setInput(is, encoding); // 设置输入流 并指明编码方式
		int eventCode = parser.getEventType(); // 获得事件类型
		while (eventCode != XmlPullParser.END_DOCUMENT) {
			switch (eventCode) {
			case XmlPullParser.START_DOCUMENT:
				break;

			case XmlPullParser.START_TAG:
				if ("sendmessage".equalsIgnoreCase(parser.getName())) {
					// Child tags are handled only after this object exists; a repeated sendmessage
					// tag starts a new object.
					msg = new PEUpmpVerifySmsMsg();
				} else if ("status".equalsIgnoreCase(parser.getName())) {
					msg.setStatus(parser.nextText());
				} else if ("statusdesc".equalsIgnoreCase(parser.getName())) {
					msg.setStatusdesc(parser.nextText());
				}else if ("mid".equalsIgnoreCase(parser.getName())) {
					msg.setMid(parser.nextText());
				} else if ("oid".equalsIgnoreCase(parser.getName())) {
					msg.setOid(parser.nextText());
				} else if ("phone".equalsIgnoreCase(parser.getName())) {
					msg.setPhone(parser.nextText());
				} else if ("sendstatus".equalsIgnoreCase(parser.getName())) {
					msg.setSendstatus(parser.nextText());
				} else if ("sign".equalsIgnoreCase(parser.getName())) {
					msg.setSign(parser.nextText());
				}
				break;

			case XmlPullParser.END_TAG:
				if ("sendmessage".equalsIgnoreCase(parser.getName())) {
					
					// The order is status, mid, oid, phone, sendstatus; statusdesc is not
					// included, and null fields become "null". For example 0, M1, O1, 13800000000
					// and 1 give "0M1O1138000000001".
					String _js = new StringBuilder()
							.append(msg.getStatus())
							.append(msg.getMid())
							.append(msg.getOid())
							.append(msg.getPhone())
							.append(msg.getSendstatus())
							.toString();
					msg.setFlag(KeyUtils.getMd5ReStr(_js,
							msg.getSign()));
				}
				break;
			}
			eventCode = parser.next();
		}// end while

		// Null if no sendmessage element was found.
		return msg;
	}

}
