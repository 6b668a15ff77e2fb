/*
 * Parses either a signmessage or a paymessage XML document, deciding which from the first of those
 * two tags that appears. The choice is kept in a local state value that routes every later child
 * tag to a QuickKCSignMsg or to a PEQuickPayMsg, with names matched case-insensitively. At the
 * matching end tag, the chosen message's key fields are joined and passed with its sign text to
 * KeyUtils.getMd5ReStr, whose result becomes that message's flag. The caller receives an Object
 * and must check whether it is a QuickKCSignMsg, a PEQuickPayMsg or null.
 */
package com.welmebex.mp.lib.parser;

import com.welmebex.mp.lib.domain.PEQuickPayMsg;
import com.welmebex.mp.lib.domain.QuickKCSignMsg;
import com.welmebex.mp.lib.utils.KeyUtils;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析签约消息（signmessage）或支付结果（paymessage）
 */
public class QuickKCBankSignMsgParser extends BaseXMLParser<Object> {

    @Override
    public Object parseXML(InputStream is, String encoding)
            throws Exception {
        // State 1 lasts only until the first signmessage or paymessage tag; after that the state
        // never changes, so a later root tag of either kind is treated as an ordinary child and
        // matches no field.
        int flag = 1;//1：默认 2：签约消息 3：支付结果
        QuickKCSignMsg msg = null;
        // Set only for a signmessage and used only in the return, where it stands for msg.
        Object obj = null;
        PEQuickPayMsg peQuickPayMsg = null;
        XmlPullParserFactory pullParserFactory = XmlPullParserFactory
                .newInstance();
        // 获取xml解析器
        XmlPullParser parser = pullParserFactory.newPullParser();
        parser.setInput(is, encoding); // 设置输入流 并指明编码方式
        int eventCode = parser.getEventType(); // 获得事件类型
        while (eventCode != XmlPullParser.END_DOCUMENT) {
            switch (eventCode) {
                case XmlPullParser.START_DOCUMENT:
                    break;

                case XmlPullParser.START_TAG:
                    // Tags before either root tag fall through both branches below and are
                    // ignored.
                    if (flag == 1) {
                        if ("signmessage".equalsIgnoreCase(parser.getName())) {
                            msg = new QuickKCSignMsg();
                            flag = 2;
                            obj = msg;
                        } else if ("paymessage".equalsIgnoreCase(parser.getName())) {
                            peQuickPayMsg = new PEQuickPayMsg();
                            flag = 3;
                        }
                    }
                    // Not an else branch: on the root tag that has just set the state, control
                    // also enters here, but the root name matches no field, so nothing is written.
                    if (flag == 2) {
                        if ("status".equalsIgnoreCase(parser.getName())) {
                            msg.setStatus(parser.nextText());
                        } else if ("statusdesc".equalsIgnoreCase(parser.getName())) {
                            msg.setStatusdesc(parser.nextText());
                        } else if ("mid".equalsIgnoreCase(parser.getName())) {
                            msg.setMid(parser.nextText());
                        } else if ("oid".equalsIgnoreCase(parser.getName())) {
                            msg.setOid(parser.nextText());
                        } else if ("cardno".equalsIgnoreCase(parser.getName())) {
                            msg.setCardno(parser.nextText());
                        } else if ("enctype".equalsIgnoreCase(parser.getName())) {
                            msg.setEnctype(parser.nextText());
                        } else if ("signstatus".equalsIgnoreCase(parser.getName())) {
                            msg.setSignstatus(parser.nextText());
                        } else if ("signdata".equalsIgnoreCase(parser.getName())) {
                            msg.setSigndata(parser.nextText());
                        } else if ("tokenId".equalsIgnoreCase(parser.getName())) {
                            // With case-insensitive matching, tokenId, tokenid and TOKENID all
                            // fill this field.
                            msg.setTokenId(parser.nextText());
                        } else if ("sign".equalsIgnoreCase(parser.getName())) {
                            msg.setSign(parser.nextText());
                        }
                    } else if (flag == 3) {
                        if ("status".equalsIgnoreCase(parser.getName())) {
                            peQuickPayMsg.setStatus(parser.nextText());
                        } else if ("statusdesc".equalsIgnoreCase(parser.getName())) {
                            peQuickPayMsg.setStatusdesc(parser.nextText());
                        } else if ("mid".equalsIgnoreCase(parser.getName())) {
                            peQuickPayMsg.setMid(parser.nextText());
                        } else if ("oid".equalsIgnoreCase(parser.getName())) {
                            peQuickPayMsg.setOid(parser.nextText());
                        } else if ("pstatus".equalsIgnoreCase(parser.getName())) {
                            peQuickPayMsg.setPstatus(parser.nextText());
                        } else if ("pstring".equalsIgnoreCase(parser.getName())) {
                            peQuickPayMsg.setPstring(parser.nextText());
                        } else if ("sign".equalsIgnoreCase(parser.getName())) {
                            peQuickPayMsg.setSign(parser.nextText());
                        }
                    }
                    break;

                case XmlPullParser.END_TAG:
                    // Only the end tag of the chosen root triggers the flag; child end tags are
                    // consumed by nextText and never reach this case.
                    if (flag == 2) {
                        if ("signmessage".equalsIgnoreCase(parser.getName())) {
                            // The order is status, mid, oid, cardno, enctype, signstatus, tokenId;
                            // signdata and statusdesc are excluded. For example 0, M1, O1, 6222,
                            // 01, 1 and T9 give "0M1O16222011T9".
                            String _js = new StringBuilder()
                                    .append(msg.getStatus()).append(msg.getMid())
                                    .append(msg.getOid()).append(msg.getCardno())
                                    .append(msg.getEnctype()).append(msg.getSignstatus())
                                    .append(msg.getTokenId())
                                    .toString();
                            msg.setFlag(KeyUtils.getMd5ReStr(_js, msg.getSign()));
                        }
                    } else if (flag == 3) {
                        if ("paymessage".equalsIgnoreCase(parser.getName())) {
                            // For example status 0, mid M1, oid O1 and pstatus 1 give "0M1O11";
                            // pstring is not included.
                            String _js = new StringBuilder()
                                    .append(peQuickPayMsg.getStatus()).append(peQuickPayMsg.getMid())
                                    .append(peQuickPayMsg.getOid()).append(peQuickPayMsg.getPstatus())
                                    .toString();
                            peQuickPayMsg.setFlag(KeyUtils.getMd5ReStr(_js, peQuickPayMsg.getSign()));
                        }
                    }
                    break;
            }
            eventCode = parser.next();
        }// end while
        // State 2 returns the sign message. States 1 and 3 both return peQuickPayMsg, which is
        // still null in state 1, so a document with neither root tag yields null.
        return flag == 2 ? obj : peQuickPayMsg;
    }
}
