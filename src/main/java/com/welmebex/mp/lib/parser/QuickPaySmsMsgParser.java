/*
 * Parses a sendmessage notification into a QuickPaySmsMsg. The root start tag creates the entity
 * and recognised child elements fill its fields. The root end tag concatenates status, mid, oid,
 * phone and sendstatus, and stores as the flag the result of KeyUtils.getMd5ReStr over that string
 * and the received sign. It uses the same elements and string order as QuickPKCSmsMsgParser but
 * returns a different type.
 */
package com.welmebex.mp.lib.parser;

import com.welmebex.mp.lib.domain.QuickPaySmsMsg;
import com.welmebex.mp.lib.utils.KeyUtils;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 快捷支付的通知短信解析类
 */
public class QuickPaySmsMsgParser extends BaseXMLParser<QuickPaySmsMsg> {

	@Override
	public QuickPaySmsMsg parseXML(InputStream is, String encode)
			throws Exception {
		XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
		XmlPullParser parser=factory.newPullParser();
		parser.setInput(is, encode);

		int event=parser.getEventType();
		//初始化解析后的信息
		QuickPaySmsMsg paySms=null;

		//循环解析xml
		while(event!=XmlPullParser.END_DOCUMENT){
			switch(event){
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				// Matching ignores case; each setter below needs this entity to exist, so the root
				// has to come before its fields.
				if("sendmessage".equalsIgnoreCase(parser.getName())){
					paySms=new QuickPaySmsMsg();
				}else if("status".equalsIgnoreCase(parser.getName())){
					paySms.setStatus(parser.nextText());
				}else if("statusdesc".equalsIgnoreCase(parser.getName())){
					paySms.setStatusdesc(parser.nextText());
				}else if("mid".equalsIgnoreCase(parser.getName())){
					paySms.setMid(parser.nextText());
				}else if("oid".equalsIgnoreCase(parser.getName())){
					paySms.setOid(parser.nextText());
				}else if("phone".equalsIgnoreCase(parser.getName())){
					paySms.setPhone(parser.nextText());
				}else if("sendstatus".equalsIgnoreCase(parser.getName())){
					paySms.setSendstatus(parser.nextText());
				}else if("sign".equalsIgnoreCase(parser.getName())){
					paySms.setSign(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				//签名校验
				if("sendmessage".equalsIgnoreCase(parser.getName())){
					// statusdesc and sign are excluded; e.g. 0, M1, O9, 138, 1 yield 0M1O91381,
					// and a field never received contributes the text null.
					String signStr=paySms.getStatus()+paySms.getMid()+paySms.getOid()+paySms.getPhone()+paySms.getSendstatus();

					paySms.setFlag(KeyUtils.getMd5ReStr(signStr, paySms.getSign()));
				}
				break;
			}
			//下挪一个元素
			event=parser.next();
		}


		// Null if no sendmessage element was found.
		return paySms;
	}

}
