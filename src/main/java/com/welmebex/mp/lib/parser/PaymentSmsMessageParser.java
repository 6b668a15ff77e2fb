/*
 * Parses a paymentsmsmessage XML document into a PaymentSmsMessage with a pull parser, copying
 * each recognised child element's text into its field; names are matched case-insensitively.
 * Unlike the other message parsers, it computes no flag from the sign, and end tags are ignored.
 * The object is returned after the whole document is read.
 */
package com.welmebex.mp.lib.parser;

import com.welmebex.mp.lib.domain.PaymentSmsMessage;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PaymentSmsMessageParser extends BaseXMLParser<PaymentSmsMessage>{

	@Override
	public PaymentSmsMessage parseXML(InputStream inputStream, String encoding)
			throws Exception {
		PaymentSmsMessage paymentSmsMessage = null;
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
				if ("paymentsmsmessage".equalsIgnoreCase(parser.getName())) {
					// A repeated paymentsmsmessage tag replaces the object, so only the fields
					// read after the last one are returned.
					paymentSmsMessage = new PaymentSmsMessage();
				} else if ("status".equalsIgnoreCase(parser.getName())) {
					paymentSmsMessage.setStatus(parser.nextText());
				} else if ("statusdesc".equalsIgnoreCase(parser.getName())) {
					paymentSmsMessage.setStatusdesc(parser.nextText());
				} else if ("mid".equalsIgnoreCase(parser.getName())) {
					paymentSmsMessage.setMid(parser.nextText());
				} else if ("oid".equalsIgnoreCase(parser.getName())) {
					paymentSmsMessage.setOid(parser.nextText());
				} else if ("amount".equalsIgnoreCase(parser.getName())) {
					paymentSmsMessage.setAmount(parser.nextText());
				} else if ("moneytype".equalsIgnoreCase(parser.getName())) {
					paymentSmsMessage.setMoneytype(parser.nextText());
				} else if ("tokenid".equalsIgnoreCase(parser.getName())) {
					paymentSmsMessage.setTokenid(parser.nextText());
				} else if ("sign".equalsIgnoreCase(parser.getName())) {
					// The sign text is only stored here; nothing in this parser combines it with
					// the other fields.
					paymentSmsMessage.setSign(parser.nextText());
				}
				break;
			// No work is needed at end tags, because each child's text has already been taken by
			// nextText.
			case XmlPullParser.END_TAG:
				break;
			}
			eventCode = parser.next();
		}// end while
		// Null when no paymentsmsmessage element was seen.
		return paymentSmsMessage;
	}

}
