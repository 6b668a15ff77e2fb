/*
 * Reads an ordermessage response into a QuickPayRetMsg: the entity is created at the root start
 * tag, and each recognised child element's text is copied into the matching field. Unlike the
 * sibling parsers it computes no flag and ignores end tags, so the sign is only stored.
 */
package com.welmebex.mp.lib.parser;

import com.welmebex.mp.lib.domain.QuickPayRetMsg;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 返回的报文消息解析为QuickPayRetMsg实体类
 */
public class QuickPayRetMsgParser extends BaseXMLParser<QuickPayRetMsg> {

	@Override
	public QuickPayRetMsg parseXML(InputStream is, String encode)
			throws Exception {
		QuickPayRetMsg msg=null;

		XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
		XmlPullParser parser=factory.newPullParser();
		parser.setInput(is, encode);

		int event=parser.getEventType();

		while(event !=XmlPullParser.END_DOCUMENT){
			switch(event){
				//标签开始
			case XmlPullParser.START_TAG:
				//判断标签是否是ordermessage
				if("ordermessage".equals(parser.getName())){
					msg=new QuickPayRetMsg();
				}else if("status".equals(parser.getName())){
					msg.setStatus(parser.nextText());
				}else if("statusdesc".equals(parser.getName())){
					msg.setStatusdesc(parser.nextText());
				}else if("oid".equals(parser.getName())){
					msg.setOid(parser.nextText());
				}else if("orderamount".equals(parser.getName())){
					msg.setOrderamount(parser.nextText());
				}else if("currency".equals(parser.getName())){
					msg.setCurrency(parser.nextText());
				}else if("pstatus".equals(parser.getName())){
					msg.setPstatus(parser.nextText());
				}else if("pstring".equals(parser.getName())){
					msg.setPstring(parser.nextText());
				}else if("sign".equals(parser.getName())){
					msg.setSign(parser.nextText());
				}
				break;
			}
			event=parser.next();
		}
		// Null when the document has no ordermessage element.
		return msg;
	}

}
