package cn.jc258.android.entity.user;

import java.io.Serializable;

/**
 * An order of the bet record list.
 */
public class BetRecord implements Serializable {
	// 订单号
	public String id = null;
	// 彩种玩法名, e.g. "足球混合过关"
	public String pname = null;
	public String time = null;
	public String totalAmt = null;
	// 2 won
	public int przStatus = 0;
	/**
	 * This is kept as text; read it together with przStatus, where 2 means won.
	 */
	public String przAmt = null;
}
