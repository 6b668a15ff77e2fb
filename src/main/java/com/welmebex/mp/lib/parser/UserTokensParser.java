/*
 * Builds a UserTokens result from a token-query XML reply, streaming it with an XmlPullParser.
 * Status, description, mid and userid go onto the UserTokens created at the querytokenmessage
 * start tag. Each token start tag opens a new Token whose child elements fill it, and the token
 * end tag appends it to a shared list. That list is attached when querytokenmessage closes, and
 * null is returned if that tag never opens.
 */
package com.welmebex.mp.lib.parser;

import com.welmebex.mp.lib.domain.Token;
import com.welmebex.mp.lib.domain.UserTokens;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UserTokensParser extends BaseXMLParser<UserTokens> {

	@Override
	public UserTokens parseXML(InputStream is, String encoding)
			throws Exception {
		
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(is, encoding);
		
		int eventtType = parser.getEventType();
		
		UserTokens userTokens = null;
		// Created once before parsing, so a reply with no token elements still ends with an empty
		// list attached.
		List<Token> tokens = new ArrayList<Token>();
		Token token = null;
		
		while(eventtType != XmlPullParser.END_DOCUMENT){
			switch (eventtType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				if("querytokenmessage".equals(parser.getName())){
					userTokens = new UserTokens();
				}else if("status".equals(parser.getName())){
					userTokens.setStatus(parser.nextText());
				}else if("statusdesc".equals(parser.getName())){
					userTokens.setStatusdesc(parser.nextText());
				}else if("mid".equals(parser.getName())){
					userTokens.setMid(parser.nextText());
				}else if("userid".equals(parser.getName())){
					userTokens.setUserid(parser.nextText());
				}else if("token".equals(parser.getName())){
					token = new Token();
				}else if("tokenindex".equals(parser.getName())){
					token.setTokenindex(parser.nextText());
				}else if("tokenid".equals(parser.getName())){
					token.setTokenid(parser.nextText());
				}else if("tokentype".equals(parser.getName())){
					token.setTokentype(parser.nextText());
				}else if("cardmask".equals(parser.getName())){
					token.setCardmask(parser.nextText());
				}else if("verifystatus".equals(parser.getName())){
					token.setVerifystatus(parser.nextText());
				}else if("bankname".equals(parser.getName())){
					token.setBankname(parser.nextText());
				}else if("sign".equals(parser.getName())){
					// A sign element is stored on the current Token, not on UserTokens, so it is
					// expected inside a token element.
					token.setSign(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				if("token".equals(parser.getName())){
					// Appends the Token opened at the matching start tag; a new Token is made for
					// each token element, so list entries never share state.
					tokens.add(token);
				}else if("querytokenmessage".equals(parser.getName())){
					userTokens.setTokens(tokens);
				}
				break;
			case XmlPullParser.END_DOCUMENT:
				break;

			default:
				break;
			}
			eventtType = parser.next();
		}
		return userTokens;
	}

}
