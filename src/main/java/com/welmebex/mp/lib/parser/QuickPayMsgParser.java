/*
 * Parses a paymessage response into a PEQuickPayMsg by walking pull-parser events. The root start
 * tag creates the entity and known child elements fill its fields. The root end tag builds a
 * string that is passed, with the received sign, to KeyUtils.getMd5ReStr, and the result is stored
 * as the flag. Returns null when no paymessage element appears.
 */
package com.welmebex.mp.lib.parser;

import com.welmebex.mp.lib.domain.PEQuickPayMsg;
import com.welmebex.mp.lib.utils.KeyUtils;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 一次性支付的报文解析器，解析结果封装为PEQuickPayMsg
 */
public class QuickPayMsgParser extends BaseXMLParser<PEQuickPayMsg> {

	@Override
	public PEQuickPayMsg parseXML(InputStream is, String encode) throws Exception {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(is, encode);
		int event = parser.getEventType();

		PEQuickPayMsg payMsg = null;

		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {

			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:

				// Every field setter needs this root created first; a known field element that
				// appears before it would be set on null.
				if ("paymessage".equalsIgnoreCase(parser.getName())) {
					payMsg = new PEQuickPayMsg();
				} else if ("status".equalsIgnoreCase(parser.getName())) {
					// nextText leaves the parser on the leaf's end tag, which next() then skips,
					// so the END_TAG case only reacts to elements not read this way, such as the
					// root.
					payMsg.setStatus(parser.nextText());
				} else if ("statusdesc".equalsIgnoreCase(parser.getName())) {
					payMsg.setStatusdesc(parser.nextText());
				} else if ("mid".equalsIgnoreCase(parser.getName())) {
					payMsg.setMid(parser.nextText());
				} else if ("oid".equalsIgnoreCase(parser.getName())) {
					payMsg.setOid(parser.nextText());
				} else if ("pstatus".equalsIgnoreCase(parser.getName())) {
					payMsg.setPstatus(parser.nextText());
				} else if ("pstring".equalsIgnoreCase(parser.getName())) {
					payMsg.setPstring(parser.nextText());
				} else if ("sign".equalsIgnoreCase(parser.getName())) {
					payMsg.setSign(parser.nextText());
				}

				;
				break;
			case XmlPullParser.END_TAG:
				if("paymessage".equalsIgnoreCase(parser.getName())){
					// Only status, mid, oid and pstatus, in that order; statusdesc, pstring and
					// sign are left out. Example: 0, M1, O9, 1 give 0M1O91, and a missing field
					// joins as null.
					String tmp=payMsg.getStatus()+payMsg.getMid()+payMsg.getOid()+payMsg.getPstatus();
					payMsg.setFlag(KeyUtils.getMd5ReStr(tmp,payMsg.getSign()));
					break;
				};
				break;
			}
			event = parser.next();
		}

		return payMsg;
	}

}
