package cn.jc258.android.entity.user;

import com.fenrovik.lib.util.Json2JavaTool;

import java.io.Serializable;
import java.util.List;

/**
 * A plan in full ("plan_show").
 */
public class PlanShowDetail implements Serializable {
	public long project_id = 0;
	public String user_name = null;
	// 足球 and 篮球战绩
	public String ft_exploits = null;
	public String bk_exploits = null;
	public String lottery_name = null;
	public String status = null;
	// start and end, milliseconds as text
	public String begin_time = null;
	/**
	 * Like begin_time, end_time must be parsed to a long before it can be used as a time.
	 */
	public String end_time = null;
	public int follow_mul = 0;
	// 回报率 (倍)
	public String returns = null;
	public String royalty_rate = null;
	public double total_amt = 0;
	public double unit_amt = 0;
	public int multiple = 0;
	public String pass_mode = null;
	public String est_prz = null;
	// "true" when the bets may be shown; otherwise the text shown instead
	public String isView = null;
	public String share_url = null;
	/**
	 * These are the plan's bets. Show them only when isView is "true"; otherwise show isView's own
	 * text.
	 */
	public @Json2JavaTool.FromJsonArray(clazz = BetRecordGame.class) List<BetRecordGame> gameList = null;
}
