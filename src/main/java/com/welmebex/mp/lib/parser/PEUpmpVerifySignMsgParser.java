/*
 * Parses a paymessage XML document into a PEUpmpVerifySignMsg through a pull parser, filling one
 * field per recognised child tag, with names compared case-insensitively. On the paymessage end
 * tag, status, mid, oid and pstatus are joined in that order and handed with the sign text to
 * KeyUtils.getMd5ReStr; the result goes into the flag. The message is returned after the whole
 * document has been read.
 */
package com.welmebex.mp.lib.parser;

import com.welmebex.mp.lib.domain.PEUpmpVerifySignMsg;
import com.welmebex.mp.lib.utils.KeyUtils;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PEUpmpVerifySignMsgParser extends BaseXMLParser<PEUpmpVerifySignMsg>{

	@Override
	public PEUpmpVerifySignMsg parseXML(InputStream is, String encoding)throws Exception {
		// Created only by the paymessage start tag; a second paymessage tag would replace it with
		// a new, empty object.
		PEUpmpVerifySignMsg msg = null;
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
				if ("paymessage".equalsIgnoreCase(parser.getName())) {
					msg = new PEUpmpVerifySignMsg();
				} else if ("status".equalsIgnoreCase(parser.getName())) {
					// nextText moves the parser onto this element's end tag, so the END_TAG case
					// below sees only the root's end tag.
					msg.setStatus(parser.nextText());
				} else if ("statusdesc".equalsIgnoreCase(parser.getName())) {
					msg.setStatusdesc(parser.nextText());
				}else if ("mid".equalsIgnoreCase(parser.getName())) {
					msg.setMid(parser.nextText());
				} else if ("oid".equalsIgnoreCase(parser.getName())) {
					msg.setOid(parser.nextText());
				} else if ("verifystatus".equalsIgnoreCase(parser.getName())) {
					msg.setVerifystatus(parser.nextText());
				} else if ("pstatus".equalsIgnoreCase(parser.getName())) {
					msg.setPstatus(parser.nextText());
				}else if ("pstring".equalsIgnoreCase(parser.getName())) {
					msg.setPstring(parser.nextText());
				} else if ("ordertime".equalsIgnoreCase(parser.getName())) {
					msg.setOrdertime(parser.nextText());
				} else if ("bankorderid".equalsIgnoreCase(parser.getName())) {
					msg.setBankorderid(parser.nextText());
				} else if ("sign".equalsIgnoreCase(parser.getName())) {
					msg.setSign(parser.nextText());
				}
				break;

			case XmlPullParser.END_TAG:
				if ("paymessage".equalsIgnoreCase(parser.getName())) {
					
					// verifystatus, pstring, ordertime, bankorderid and statusdesc are left out of
					// the string. For example status 0, mid M1, oid O1 and pstatus 1 give
					// "0M1O11".
					String _js = new StringBuilder()
							.append(msg.getStatus())
							.append(msg.getMid())
							.append(msg.getOid())
							.append(msg.getPstatus())
							.toString();
					msg.setFlag(KeyUtils.getMd5ReStr(_js,
							msg.getSign()));
				}
				break;
			}
			eventCode = parser.next();
		}// end while

		// Null when the document has no paymessage element.
		return msg;
	}

}
