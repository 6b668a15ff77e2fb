/*
 * Reads a tokencreatesmsmessage response into a TokenCreateSmsMessage, using the platform's
 * android.util.Xml pull parser instead of a factory. The root start tag creates the entity, and
 * status, statusdesc, mid, merref and sign are copied from child elements. End tags are ignored
 * and no flag is computed, so the sign is only stored.
 */
package com.welmebex.mp.lib.parser;

import android.util.Xml;

import com.welmebex.mp.lib.domain.TokenCreateSmsMessage;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class TokenCreateSmsMessageParser extends BaseXMLParser<TokenCreateSmsMessage>{

	@Override
	public TokenCreateSmsMessage parseXML(InputStream is,String encode) throws Exception{
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is,encode);
		int event = parser.getEventType();  //获取第一个事件
		TokenCreateSmsMessage tokenSmsMessage=null;
		while(event != XmlPullParser.END_DOCUMENT){
			switch(event){
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					// Case-insensitive match; the root must appear before its fields, since each
					// setter acts on this entity.
					if("tokencreatesmsmessage".equalsIgnoreCase(parser.getName())){
						tokenSmsMessage = new TokenCreateSmsMessage();
					}else if("status".equalsIgnoreCase(parser.getName())){
						tokenSmsMessage.setStatus(parser.nextText());
					}else if("statusdesc".equalsIgnoreCase(parser.getName())){
						tokenSmsMessage.setStatusdesc(parser.nextText());
					}else if("mid".equalsIgnoreCase(parser.getName())){
						tokenSmsMessage.setMid(parser.nextText());
					}else if("merref".equalsIgnoreCase(parser.getName())){
						tokenSmsMessage.setMerref(parser.nextText());
					}else if("sign".equalsIgnoreCase(parser.getName())){
						tokenSmsMessage.setSign(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
			}
			event = parser.next();
		}
		// Null when the document holds no tokencreatesmsmessage element.
		return tokenSmsMessage;
	}
}
