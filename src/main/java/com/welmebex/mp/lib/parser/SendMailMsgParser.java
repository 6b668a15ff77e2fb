/*
 * Reads a sendymessage response into a SendMailMsg. The whole stream is first read into one
 * string, logged, rewritten with every ampersand turned into @, and wrapped again as a byte
 * stream. The pull parser then walks that stream: the root start tag creates the entity and child
 * elements fill its fields. The root end tag passes status, mid, oid, cardno, mail and sendstatus,
 * with the received sign, to KeyUtils.getMd5ReStr and stores the result as the flag.
 */
package com.welmebex.mp.lib.parser;

import com.welmebex.mp.lib.domain.SendMailMsg;
import com.welmebex.mp.lib.utils.KeyUtils;
import com.welmebex.mp.lib.utils.Logger;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 返回的报文消息解析为SendMailMsg实体类
 */
public class SendMailMsgParser extends BaseXMLParser<SendMailMsg> {

    @Override
    public SendMailMsg parseXML(InputStream is, String encode)
            throws Exception {

        // Each chunk of up to 1024 bytes is decoded with encode and appended; read returns -1 at
        // end of stream, which ends the loop.
        byte[] buf = new byte[1024];
        StringBuffer sb = new StringBuffer();
        int len;
        while ((len = is.read(buf)) != -1) {
            sb.append(new String(buf, 0, len, encode));
        }
        // Logs both the raw text and the rewritten text, under the tag CardInfoParser.
        Logger.i("CardInfoParser", sb.toString());
        Logger.i("CardInfoParser", sb.toString().replaceAll("&", "@"));
        // In XML a bare & starts an entity reference, so text such as a&b is not well-formed; here
        // it becomes a@b. Escaped references change too, so &amp; becomes @amp;. The original
        // stream is then replaced by one over the rewritten bytes in the same encoding.
        String messageStr = sb.toString().replaceAll("&", "@");
        is = new ByteArrayInputStream(messageStr.getBytes(encode));

        SendMailMsg msg = null;


        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(is, encode);
        int event = parser.getEventType();

        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                //标签开始
                case XmlPullParser.START_TAG:
                    //判断标签是否是sendymessage
                    if ("sendymessage".equalsIgnoreCase(parser.getName())) {
                        msg = new SendMailMsg();
                    } else if ("status".equalsIgnoreCase(parser.getName())) {
                        msg.setStatus(parser.nextText());
                    } else if ("statusdesc".equalsIgnoreCase(parser.getName())) {
                        msg.setStatusdesc(parser.nextText());
                    } else if ("mid".equalsIgnoreCase(parser.getName())) {
                        msg.setMid(parser.nextText());
                    } else if ("oid".equalsIgnoreCase(parser.getName())) {
                        msg.setOid(parser.nextText());
                    } else if ("cardno".equalsIgnoreCase(parser.getName())) {
                        msg.setCardNo(parser.nextText());
                    } else if ("mail".equalsIgnoreCase(parser.getName())) {
                        msg.setMail(parser.nextText());
                    } else if ("sendstatus".equalsIgnoreCase(parser.getName())) {
                        msg.setSendstatus(parser.nextText());
                    } else if ("sign".equalsIgnoreCase(parser.getName())) {
                        msg.setSign(parser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("sendymessage".equalsIgnoreCase(parser.getName())) {
                        // statusdesc and sign are excluded; e.g. 0, M1, O9, 6222, X, 1 give
                        // 0M1O96222X1. Because & was replaced earlier, any value that held &
                        // enters this string with @ instead.
                        String signStr = msg.getStatus() + msg.getMid() + msg.getOid() + msg.getCardNo() + msg.getMail() + msg.getSendstatus();

                        msg.setFlag(KeyUtils.getMd5ReStr(signStr, msg.getSign()));
                    }
                    break;
            }
            event = parser.next();
        }
        return msg;
    }

}
