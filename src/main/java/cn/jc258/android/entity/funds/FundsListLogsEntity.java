package cn.jc258.android.entity.funds;

import java.io.Serializable;

/**
 * One entry of the funds log ("logs").
 */
public class FundsListLogsEntity implements Serializable {
	// 交易时间, "yyyy-MM-dd HH:mm:ss"
	public String order_time = null;
	// 收入 or 支出
	public String deal_type = null;
	public String deal_type_desc = null;
	/**
	 * The amount is kept as the server's text; parse it before doing arithmetic.
	 */
	public String deal_money = null;
	public String order_no = null;
}
