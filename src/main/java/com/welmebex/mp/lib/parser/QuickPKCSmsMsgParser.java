/*
 * Parses a sendmessage response into a QuickKCSmsMsg by walking pull-parser events. The root start
 * tag creates the entity, and each known child element's text fills one field. The root end tag
 * concatenates status, mid, oid, phone and sendstatus, and stores as the flag the result of
 * KeyUtils.getMd5ReStr over that string and the received sign. Returns null if no sendmessage
 * element appears.
 */
package com.welmebex.mp.lib.parser;

import com.welmebex.mp.lib.domain.QuickKCSmsMsg;
import com.welmebex.mp.lib.utils.KeyUtils;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class QuickPKCSmsMsgParser extends BaseXMLParser<QuickKCSmsMsg> {

	@Override
	public QuickKCSmsMsg parseXML(InputStream is, String encode) throws Exception {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(is, encode);
		int event = parser.getEventType();

		QuickKCSmsMsg smsMsg = null;

		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {

			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:

				// Tag names match case-insensitively; the root must come before its fields,
				// because every setter below runs on the entity created here.
				if ("sendmessage".equalsIgnoreCase(parser.getName())) {
					smsMsg = new QuickKCSmsMsg();
				} else if ("status".equalsIgnoreCase(parser.getName())) {
					smsMsg.setStatus(parser.nextText());
				} else if ("statusdesc".equalsIgnoreCase(parser.getName())) {
					smsMsg.setStatusdesc(parser.nextText());
				} else if ("mid".equalsIgnoreCase(parser.getName())) {
					smsMsg.setMid(parser.nextText());
				} else if ("oid".equalsIgnoreCase(parser.getName())) {
					smsMsg.setOid(parser.nextText());
				} else if ("phone".equalsIgnoreCase(parser.getName())) {
					smsMsg.setPhone(parser.nextText());
				} else if ("sendstatus".equalsIgnoreCase(parser.getName())) {
					smsMsg.setSendstatus(parser.nextText());
				} else if ("sign".equalsIgnoreCase(parser.getName())) {
					smsMsg.setSign(parser.nextText());
				}

				;
				break;
			case XmlPullParser.END_TAG:
				if ("sendmessage".equalsIgnoreCase(parser.getName())) {
					// statusdesc and sign are not part of the string; e.g. status 0, mid M1, oid
					// O9, phone 138, sendstatus 1 give 0M1O91381, and a missing field joins as the
					// text null.
					String tmp = smsMsg.getStatus() + smsMsg.getMid() + smsMsg.getOid() + smsMsg.getPhone()
							+ smsMsg.getSendstatus();
					smsMsg.setFlag(KeyUtils.getMd5ReStr(tmp, smsMsg.getSign()));
					break;
				}
				;
				break;
			}
			event = parser.next();
		}

		return smsMsg;
	}

}
