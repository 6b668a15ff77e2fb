/*
 * Turns an order-query reply into an OrderDetail by walking the stream with an XmlPullParser. The
 * orderdetailmessage start tag creates the object, each known child tag sets one field from its
 * text, and unknown tags are passed over. The root end tag checks the signature and stores the
 * outcome in flag. The result is null when the reply has no root element.
 */
package com.welmebex.mp.lib.parser;

import com.welmebex.mp.lib.domain.OrderDetail;
import com.welmebex.mp.lib.utils.KeyUtils;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 订单查询(orderdetailmessage)的应答解析为 OrderDetail
 */
public class OrderDetailParser extends BaseXMLParser<OrderDetail> {

	@Override
	public OrderDetail parseXML(InputStream is, String encoding) throws Exception {
		// Delegates to the static parser, so the same parsing can be reached without an instance.
		return parser(is, encoding);
	}

	public static OrderDetail parser(InputStream inputStream, String encoding) throws Exception {
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		// The stream is parsed directly in the given charset, without buffering or logging.
		parser.setInput(inputStream, encoding);
		OrderDetail detail = null;
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			switch (event) {
			case XmlPullParser.START_TAG:
				if ("orderdetailmessage".equalsIgnoreCase(name)) {
					detail = new OrderDetail();
				} else if ("status".equalsIgnoreCase(name)) {
					// nextText leaves the parser on the child's end tag, and the following next()
					// moves past it, so child end tags never reach the END_TAG case.
					detail.setStatus(parser.nextText());
				} else if ("statusdesc".equalsIgnoreCase(name)) {
					detail.setStatusdesc(parser.nextText());
				} else if ("mid".equalsIgnoreCase(name)) {
					detail.setMid(parser.nextText());
				} else if ("oid".equalsIgnoreCase(name)) {
					detail.setOid(parser.nextText());
				} else if ("orderindex".equalsIgnoreCase(name)) {
					detail.setOrderindex(parser.nextText());
				} else if ("pmode".equalsIgnoreCase(name)) {
					detail.setPmode(parser.nextText());
				} else if ("pstatus".equalsIgnoreCase(name)) {
					detail.setPstatus(parser.nextText());
				} else if ("pstring".equalsIgnoreCase(name)) {
					detail.setPstring(parser.nextText());
				} else if ("amount".equalsIgnoreCase(name)) {
					detail.setAmount(parser.nextText());
				} else if ("moneytype".equalsIgnoreCase(name)) {
					detail.setMoneytype(parser.nextText());
				} else if ("paydate".equalsIgnoreCase(name)) {
					detail.setPaydate(parser.nextText());
				} else if ("orderdate".equalsIgnoreCase(name)) {
					detail.setOrderdate(parser.nextText());
				} else if ("mername".equalsIgnoreCase(name)) {
					detail.setMername(parser.nextText());
				} else if ("ordername".equalsIgnoreCase(name)) {
					detail.setOrdername(parser.nextText());
				} else if ("orderstatus".equalsIgnoreCase(name)) {
					detail.setOrderstatus(parser.nextText());
				} else if ("rcvname".equalsIgnoreCase(name)) {
					detail.setRcvname(parser.nextText());
				} else if ("rcvaddr".equalsIgnoreCase(name)) {
					detail.setRcvaddr(parser.nextText());
				} else if ("rcvtel".equalsIgnoreCase(name)) {
					detail.setRcvtel(parser.nextText());
				} else if ("rcvpost".equalsIgnoreCase(name)) {
					detail.setRcvpost(parser.nextText());
				} else if ("url".equalsIgnoreCase(name)) {
					detail.setUrl(parser.nextText());
				} else if ("sign".equalsIgnoreCase(name)) {
					detail.setSign(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				if ("orderdetailmessage".equalsIgnoreCase(name)) {
					// 签名串: status + mid + oid + pstatus + amount + moneytype
					String signStr = detail.getStatus() + detail.getMid() + detail.getOid()
							+ detail.getPstatus() + detail.getAmount() + detail.getMoneytype();
					// Only these six fields are covered by the check. For example, status 0000,
					// mid 1001, oid A1, pstatus 1, amount 10.00 and moneytype 0 give
					// 00001001A1110.000, and flag is true when sign equals its HmacMD5.
					detail.setFlag(KeyUtils.getMd5ReStr(signStr, detail.getSign()));
				}
				break;
			}
			event = parser.next();
		}
		return detail;
	}
}
