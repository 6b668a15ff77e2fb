package cn.jc258.android.entity.worldcup;

/**
 * Amounts, odds and times are kept as strings, so parse them before doing arithmetic.
 */
public class GyjLog {

	// 发起id
	public String id = null;

	// 派奖
	public String payoff = null;
	// 状态
	public String status = null;
	// 发起时间
	public String created_at = null;
	// 比赛场次
	public int mnum = 0;
	// 奖金
	public String odds = null;
	// 投注类型
	public String play_method = null;
	// 投注额
	public String total_money = null;

	/**
	 * 滚单数据是否已读
	 */
	public boolean is_changed = false;

	public String team = null;
}
