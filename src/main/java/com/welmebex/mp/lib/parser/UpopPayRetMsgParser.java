/*
 * Streams a payment-return XML reply through an XmlPullParser into a UpopPayRetMsg. The object is
 * made when ordermessage opens, and the later status, description, oid, amount, currency, pstatus,
 * pstring and sign elements fill it from their text. With no ordermessage tag the method returns
 * null, and with several only the last object is returned.
 */
package com.welmebex.mp.lib.parser;

import com.welmebex.mp.lib.domain.UpopPayRetMsg;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpopPayRetMsgParser extends BaseXMLParser<UpopPayRetMsg> {

	@Override
	public UpopPayRetMsg parseXML(InputStream is, String encoding)
			throws Exception {
		UpopPayRetMsg msg = null;
		
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(is, encoding);
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("ordermessage".equals(parser.getName())) {
					msg = new UpopPayRetMsg();
				} else if ("status".equals(parser.getName())) {
					// Like every field branch here, this reads the element text with nextText,
					// which stops on the element's end tag before the loop advances.
					msg.setStatus(parser.nextText());
				} else if ("statusdesc".equals(parser.getName())) {
					msg.setStatusdesc(parser.nextText());
				} else if ("oid".equals(parser.getName())) {
					msg.setOid(parser.nextText());
				} else if ("orderamount".equals(parser.getName())) {
					msg.setOrderamount(parser.nextText());
				} else if ("currency".equals(parser.getName())) {
					msg.setCurrency(parser.nextText());
				} else if ("pstatus".equals(parser.getName())) {
					msg.setPstatus(parser.nextText());
				} else if ("pstring".equals(parser.getName())) {
					msg.setPstring(parser.nextText());
				} else if ("sign".equals(parser.getName())) {
					msg.setSign(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			default:
				
				break;
			}
			// Unlisted tags, end tags and text all fall through to here, which only advances; the
			// loop ends at END_DOCUMENT and returns whatever msg holds.
			eventType = parser.next();
		}
		return msg;
	}

}
