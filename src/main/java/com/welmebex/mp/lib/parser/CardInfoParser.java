/*
 * Turns a card-query reply into a CardInfo. The whole stream is read into memory, logged and
 * rewritten, then walked with an XmlPullParser. The cardquerymessage start tag creates the object,
 * and each known child tag fills one field with its text. The root end tag checks the signature
 * and stores the outcome in flag. Without a root element the method returns null.
 */
package com.welmebex.mp.lib.parser;

import com.welmebex.mp.lib.domain.CardInfo;
import com.welmebex.mp.lib.utils.KeyUtils;
import com.welmebex.mp.lib.utils.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 卡信息查询(cardquerymessage)的应答解析为 CardInfo
 */
public class CardInfoParser extends BaseXMLParser<CardInfo> {

	@Override
	public CardInfo parseXML(InputStream is, String encoding) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		// Copies the stream in 1024-byte chunks until read returns -1, so the full text can be
		// logged and rewritten before parsing.
		while ((len = is.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		String message = out.toString(encoding);
		Logger.i("CardInfoParser", message);
		// 应答中单独的 '&' 会使解析中断, 先换成 '@'
		message = message.replaceAll("&", "@");

		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		// The rewritten text is encoded again with the charset it was decoded with, so the parser
		// decodes it back to the same text.
		parser.setInput(new ByteArrayInputStream(message.getBytes(encoding)), encoding);
		CardInfo info = null;
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			switch (event) {
			case XmlPullParser.START_TAG:
				if ("cardquerymessage".equalsIgnoreCase(name)) {
					info = new CardInfo();
				} else if ("status".equalsIgnoreCase(name)) {
					// Child tags are set on the object that the root tag created, so they are
					// expected only inside cardquerymessage. Tag names match case-insensitively.
					info.setStatus(parser.nextText());
				} else if ("statusdesc".equalsIgnoreCase(name)) {
					info.setStatusdesc(parser.nextText());
				} else if ("mid".equalsIgnoreCase(name)) {
					info.setMid(parser.nextText());
				} else if ("oid".equalsIgnoreCase(name)) {
					info.setOid(parser.nextText());
				} else if ("cardno".equalsIgnoreCase(name)) {
					info.setCardno(parser.nextText());
				} else if ("enctype".equalsIgnoreCase(name)) {
					info.setEnctype(parser.nextText());
				} else if ("cardtype".equalsIgnoreCase(name)) {
					info.setCardtype(parser.nextText());
				} else if ("issuer".equalsIgnoreCase(name)) {
					info.setIssuer(parser.nextText());
				} else if ("servicetype".equalsIgnoreCase(name)) {
					info.setServicetype(parser.nextText());
				} else if ("servicedata".equalsIgnoreCase(name)) {
					info.setServicedata(parser.nextText());
				} else if ("pmode".equalsIgnoreCase(name)) {
					info.setPmode(parser.nextText());
				} else if ("phone".equalsIgnoreCase(name)) {
					info.setPhone(parser.nextText());
				} else if ("openmode".equalsIgnoreCase(name)) {
					info.setOpenmode(parser.nextText());
				} else if ("sign".equalsIgnoreCase(name)) {
					info.setSign(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				if ("cardquerymessage".equalsIgnoreCase(name)) {
					// 签名串: status + mid + oid + cardno + enctype + cardtype + servicetype + servicedata + pmode
					String signStr = info.getStatus() + info.getMid() + info.getOid() + info.getCardno()
							+ info.getEnctype() + info.getCardtype() + info.getServicetype()
							+ info.getServicedata() + info.getPmode();
					// A tag missing from the reply joins the string as the text "null". flag is
					// true only when the reply's sign equals the HmacMD5 of this string.
					info.setFlag(KeyUtils.getMd5ReStr(signStr, info.getSign()));
				}
				break;
			}
			event = parser.next();
		}
		return info;
	}
}
