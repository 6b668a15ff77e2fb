package cn.jc258.android.entity.user;

import java.io.Serializable;

/**
 * A plan of the plan list ("plan_shows").
 */
public class PlanShow implements Serializable {
	/**
	 * project_id is the same key as in PlanShowDetail. royalty_rate is a percentage held as text.
	 */
	public long project_id = 0;
	public String user_name = null;
	// 战绩
	public String exploits = null;
	public String lottery_name = null;
	// 单注金额
	public double unit_amt = 0;
	// 跟单倍数
	public int follow_mul = 0;
	// 提成 (%)
	public String royalty_rate = null;
}
