/*
 * Parses a sendmessage response into a TnMessage. The root start tag creates the entity, and
 * status, statusdesc, mid, oid, bankrefnumber and sign are copied from their child elements. The
 * root end tag concatenates status, mid, oid and bankrefnumber, and stores as the flag the result
 * of KeyUtils.getMd5ReStr over that string and the received sign.
 */
package com.welmebex.mp.lib.parser;

import com.welmebex.mp.lib.domain.TnMessage;
import com.welmebex.mp.lib.utils.KeyUtils;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析控件支付返回的报文信息
 */
public class TnMsgParser extends BaseXMLParser<TnMessage> {

	@Override
	public TnMessage parseXML(InputStream is, String encode) throws Exception {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(is, encode);

		int event = parser.getEventType();

		TnMessage tnMessage = null;

		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {

			case XmlPullParser.START_DOCUMENT:

				break;
			case XmlPullParser.START_TAG:
				// Tag names are compared case-sensitively, unlike the parsers that use
				// equalsIgnoreCase; the root must come before the fields it owns.
				if ("sendmessage".equals(parser.getName())) {
					tnMessage = new TnMessage();
				} else if ("status".equals(parser.getName())) {
					tnMessage.setStatus(parser.nextText());
				} else if ("statusdesc".equals(parser.getName())) {
					tnMessage.setStatusdesc(parser.nextText());
				} else if ("mid".equals(parser.getName())) {
					tnMessage.setMid(parser.nextText());
				} else if ("oid".equals(parser.getName())) {
					tnMessage.setOid(parser.nextText());
				} else if ("bankrefnumber".equals(parser.getName())) {
					tnMessage.setBankrefnumber(parser.nextText());
				} else if ("sign".equals(parser.getName())) {
					tnMessage.setSign(parser.nextText());
				}
				;
				break;
			case XmlPullParser.END_TAG:
				if ("sendmessage".equals(parser.getName())) {
					// Example: status 0, mid M1, oid O9, bankrefnumber 77 give 0M1O977; statusdesc
					// and sign are not included.
					String tmp = tnMessage.getStatus() + tnMessage.getMid() + tnMessage.getOid()
							+ tnMessage.getBankrefnumber();
					tnMessage.setFlag(KeyUtils.getMd5ReStr(tmp, tnMessage.getSign()));
				}
				;
			}

			event = parser.next();
		}
		// Null if no sendmessage root appeared.
		return tnMessage;
	}

}
