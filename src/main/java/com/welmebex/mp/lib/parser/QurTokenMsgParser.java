/*
 * Reads a querytokenmessage response into a MerrefToken, collecting card token details in a
 * separate Token object. The root start tag creates the MerrefToken, and a status of exactly 0
 * creates the Token. The tokenid, tokentype and cardmask elements are written into the Token.
 * setToken is called only from the END_TAG branch, for an element named sign.
 */
package com.welmebex.mp.lib.parser;

import com.welmebex.mp.lib.domain.MerrefToken;
import com.welmebex.mp.lib.domain.Token;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class QurTokenMsgParser extends BaseXMLParser<MerrefToken>{
	@Override
	public MerrefToken parseXML(InputStream is, String encode) throws Exception {
		MerrefToken token = null;
		Token tokenStr = null;
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		// The stream is decoded as UTF-8 whatever value encode holds.
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) { // 文档没有读到结束，循环迭代
			switch (eventType) {
				case XmlPullParser.START_TAG: // 开始标签
					// Names compare case-insensitively, so tokenId and TOKENID both reach the
					// tokenid branch.
					String tagName = parser.getName();
					if ("querytokenmessage".equalsIgnoreCase(tagName)) {
						token = new MerrefToken();
					} else if ("status".equalsIgnoreCase(tagName)) {
						String status = parser.nextText();
						token.setStatus(status);
						// Only the literal status 0 creates the Token; with any other status,
						// later tokenid, tokentype or cardmask elements would be written to a null
						// Token, so those elements must follow a status of 0.
						if ("0".equals(status)) {
							tokenStr = new Token();
						}
					} else if ("statusdesc".equalsIgnoreCase(tagName)) {
						token.setStatusdesc(parser.nextText());
					} else if ("mid".equalsIgnoreCase(tagName)) {
						token.setMid(parser.nextText());
					} else if ("merref".equalsIgnoreCase(tagName)) {
						token.setMerref(parser.nextText());
					} else if ("tokenid".equalsIgnoreCase(tagName)) {
						tokenStr.setTokenid(parser.nextText());
					} else if ("sign".equalsIgnoreCase(tagName)) {
						token.setSign(parser.nextText());
					} else if ("tokentype".equalsIgnoreCase(tagName)) {
						tokenStr.setTokentype(parser.nextText());
					} else if ("cardmask".equalsIgnoreCase(tagName)) {
						tokenStr.setCardmask(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG: // 结束标签
					String nodeName = parser.getName();
					if ("sign".equals(nodeName)) {
						token.setToken(tokenStr);
					}
					break;
			}
			eventType = parser.next(); // 下挪一个元素
		}
		return token;
	}
}
