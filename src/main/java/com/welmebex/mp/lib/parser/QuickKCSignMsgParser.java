/*
 * Parses one response document whose root is either signmessage or paymessage, and returns the
 * matching entity as an Object, so callers must check its type. A small integer state picks the
 * branch: the first recognised root sets it, and each later start tag fills fields of that entity
 * only. When that root closes, selected fields are concatenated and passed, with the received
 * sign, to KeyUtils.getMd5ReStr, whose result is stored as the entity's flag.
 */
package com.welmebex.mp.lib.parser;

import com.welmebex.mp.lib.domain.PEQuickPayMsg;
import com.welmebex.mp.lib.domain.QuickKCSignMsg;
import com.welmebex.mp.lib.utils.KeyUtils;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class QuickKCSignMsgParser extends BaseXMLParser<Object> {

	@Override
	public Object parseXML(InputStream is, String encode) throws Exception {
		// Parse state: 1 means no root seen yet, 2 means fields go to the sign entity, 3 means
		// fields go to the pay entity; it never returns to 1, so a second root element is ignored.
		int flag = 1;
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(is, encode);
		int event = parser.getEventType();

		// 签约信息的实体封装类
		QuickKCSignMsg kcMsg = null;
		// 支付信息的实体封装类
		PEQuickPayMsg payMsg = null;
		Object msg = null;

		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {

			case XmlPullParser.START_DOCUMENT:

				break;
			case XmlPullParser.START_TAG:
				// Root names are recognised only in state 1; a field tag that comes before any
				// root matches neither field block and is skipped.
				if (flag == 1) {
					if ("signmessage".equalsIgnoreCase(parser.getName())) {
						kcMsg = new QuickKCSignMsg();
						msg = kcMsg;
						flag = 2;
					} else if ("paymessage".equalsIgnoreCase(parser.getName())) {
						payMsg = new PEQuickPayMsg();
						flag = 3;
					}
				}
				// This is a separate if, not an else-if, so right after the root sets state 2 this
				// block also runs for the root tag itself; no field name matches it, so nothing is
				// set.
				if (flag == 2) {
					if ("status".equalsIgnoreCase(parser.getName())) {
						// nextText reads the element's text and leaves the parser on that
						// element's end tag, so the following next() steps past it and the END_TAG
						// case only ever sees elements not read this way, such as the root.
						kcMsg.setStatus(parser.nextText());
					} else if ("statusdesc".equalsIgnoreCase(parser.getName())) {
						kcMsg.setStatusdesc(parser.nextText());
					} else if ("mid".equalsIgnoreCase(parser.getName())) {
						kcMsg.setMid(parser.nextText());
					} else if ("oid".equalsIgnoreCase(parser.getName())) {
						kcMsg.setOid(parser.nextText());
					} else if ("cardno".equalsIgnoreCase(parser.getName())) {
						kcMsg.setCardno(parser.nextText());
					} else if ("enctype".equalsIgnoreCase(parser.getName())) {
						kcMsg.setEnctype(parser.nextText());
					} else if ("signstatus".equalsIgnoreCase(parser.getName())) {
						kcMsg.setSignstatus(parser.nextText());
					} else if ("signdata".equalsIgnoreCase(parser.getName())) {
						kcMsg.setSigndata(parser.nextText());
					} else if ("tokenId".equalsIgnoreCase(parser.getName())) {
						kcMsg.setTokenId(parser.nextText());
					} else if ("sign".equalsIgnoreCase(parser.getName())) {
						kcMsg.setSign(parser.nextText());
					}
					;
				} else if (flag == 3) {
					if ("status".equalsIgnoreCase(parser.getName())) {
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
				}
				break;
			case XmlPullParser.END_TAG:
				if (flag == 2) {
					if ("signmessage".equalsIgnoreCase(parser.getName())) {
						// statusdesc, signdata and sign are left out, and a field that never
						// arrived joins as the text null; e.g. status 0, mid M1, oid O9, cardno
						// 6222, enctype 1, signstatus 2, tokenId T5 give 0M1O9622212T5.
						String tmp = kcMsg.getStatus() + kcMsg.getMid() + kcMsg.getOid() + kcMsg.getCardno()
								+ kcMsg.getEnctype() + kcMsg.getSignstatus() + kcMsg.getTokenId();

						kcMsg.setFlag(KeyUtils.getMd5ReStr(tmp, kcMsg.getSign()));
						break;
					}
				} else if (flag == 3) {
					if ("paymessage".equalsIgnoreCase(parser.getName())) {
						// Only status, mid, oid and pstatus, in that order; statusdesc, pstring
						// and sign are excluded, e.g. 0, M1, O9, 1 give 0M1O91.
						String tmp1 = payMsg.getStatus() + payMsg.getMid() + payMsg.getOid() + payMsg.getPstatus();
						payMsg.setFlag(KeyUtils.getMd5ReStr(tmp1, payMsg.getSign()));
						break;

					}
				}
				;
				break;
			}
			event = parser.next();
		}
		// The result follows the state, so with no recognised root the method returns null, since
		// payMsg is still unset in state 1.
		if (flag == 2) {
			msg = kcMsg;
		} else {
			msg = payMsg;
		}
		return msg;
	}

}
