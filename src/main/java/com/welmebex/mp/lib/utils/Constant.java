/*
 * Holds shared configuration for the payment library as static fields: a base host, endpoint
 * paths, keys, result codes and the current order. Paths that start with "/" are appended to ip,
 * as PEmpSendMail does with urlSendMail, while entries holding full addresses stand alone. Most
 * fields are not final, so code anywhere in the process can change them. Reassigning ip, for
 * example, redirects every request built after that point.
 */
package com.welmebex.mp.lib.utils;

import com.welmebex.mp.lib.domain.OrderDetail;
import com.welmebex.mp.lib.domain.OrderInfo;

public class Constant {
	public static String md5Key;
	public final static int TOKEN_IVR_CHECK_Q000 = 800;
	public static String FLAG;
	/**
	 * The network outcomes use codes in the 200s, while the payment results below use small
	 * integers, so the two sets do not overlap.
	 */
	public final static int SUCCESS = 200;
	public final static int NET_FAILED = 201;// 网络不可以用
	public final static int NET_ERROR = 202;// 网络失败，显示对应结果
	public final static int TOKEN_ERROR = 0;// token 无效
	public final static int PAY_FAILED = 1;// 支付失败
	public final static int PAY_SUCCESS = 2;// 支付成功
	public final static int PAY_CANCLE = 4;// 支付取消
	public final static int PAY_SUBMITED = 5;//支付提交，后台呈现处理中状态
	/**
	 * IP holds the default host and ip is the working copy that paths are joined to, so assigning
	 * ip = IP restores the default.
	 */
	public static String IP = "https://pay.payment.example";
	public static String ip = IP;// 默认IP

	// 求单
	public static String urlCreateOrder = "/customer/gb/pay_mobile_payment_direct.jsp";

	public static String urlOrderDetail = "/merchant/order/order_ack_oid_list.jsp";

	public static String urlCardInfo = "/customer/gb/pay_mobile_payment_card_query.jsp";

	// 快捷支付，发送短信验证码
	public static String urlQuickPaySms = "/customer/gb/pay_mobile_payment_quickpay_pay_send.jsp";
	// 快捷支付
	public static String urlQuickPay = "/customer/gb/pay_mobile_payment_quickpay_pay.jsp";
	// 快捷支付（开通快捷）发送短信验证码
	public static String urlQuickKCSms = "/customer/gb/pay_mobile_payment_quickpay_sign_send.jsp";
	// 快捷支付开通
	public static String urlQuickKCSign = "/customer/gb/pay_mobile_payment_quickpay_sign.jsp";
	// 快捷支付签发短信验证码
	public static String urlQuickBankSign = "/customer/gb/pay_mobile_payment_quickpay_reverify.jsp";
	// 快捷支付 开通快捷的商户协议
	public static String urlKCIntro = "http://www.portal.example/views.do?nid=ff8080814612f27401466f1915aa0c6f&fiddd=4028808f1be96edf011be96f7b2d0001&&index_=1&rows=1";

	public static String desKey = "";

	// upmp接口url

	// 查询
	public static String urlUpmpPayQuery = "/customer/gb/pay_mobile_payment_upmp_infoquery.jsp";

	// 验证码短信发送
	public static String urlUpmpVerifySms = "/customer/gb/pay_mobile_payment_upmp_send.jsp";

	// 接口签约支付
	public static String urlUpmpSignPay = "/customer/gb/pay_mobile_payment_upmp_pay.jsp";

	// 外卡支付url
	public static String urlWildPay = "/customer/i18n/i18n_pay_direct.jsp";

	// 开通upop支付
	public static String urlUpopSign = "/customer/gb/pay_mobile_payment_upop_open.jsp";

	// upop支付
	public static String urlUpopPay = "/customer/gb/pay_mobile_payment_upopW_pay.jsp";

	// 获取交易号接口
	// 测试地址
	public static String urlUpmpTnTest = "http://203.0.113.10:8080/sim/gettn";
	// 正式地址
	public static String urlUpmpTn = "/customer/gb/pay_mobile_payment_upmp_ordersend.jsp";

	// order info
	public static OrderInfo orderInfo = null;

	// 加密类型
	public static String infoEncType = "1";

	/**
	 * Like orderInfo, this is process-wide state that starts as null until some code assigns it,
	 * so readers must handle the null case.
	 */
	public static OrderDetail detail;
	/**
	 * 邮箱发送 参数
	 */
	public static String urlSendMailTest = "http://203.0.113.20/customer/gb/pay_mobile_payment_quickpay_pay_mailsend.jsp";
	/**
	 * This is the relative form that gets joined to ip, while urlSendMailTest above is a complete
	 * address and needs no host prefix.
	 */
	public static String urlSendMail = "/customer/gb/pay_mobile_payment_quickpay_pay_mailsend.jsp";

}
