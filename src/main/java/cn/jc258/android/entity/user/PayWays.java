package cn.jc258.android.entity.user;

import java.io.Serializable;

/**
 * A recharge channel (alipay, unionpay, weixin, easemobile) and its place in the list.
 */
public class PayWays implements Serializable {
	public String name = null;
	/**
	 * sort is text, so parse it before ordering channels by number.
	 */
	public String sort = null;
}
