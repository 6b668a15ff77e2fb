package cn.jc258.android.entity.user;

import com.fenrovik.lib.util.Json2JavaTool;

import java.io.Serializable;
import java.util.List;

/**
 * An order in full ("bet_record").
 */
public class BetRecordDetail implements Serializable {
	public String id = null;
	public int lotteryId = 0;
	// 彩种名
	public String lname = null;
	// 过关方式
	public String rule = null;
	// "1" own order; otherwise a group buy
	public String projectType = null;
	/**
	 * Amounts stay as the server's text, except przamt, which is a double, so parse them before
	 * comparing or adding.
	 */
	public String betAmt = null;
	// 预计奖金
	public String estPrz = null;
	// 中奖金额
	public double przamt = 0;
	public String totalPrz = null;
	// 加奖
	public String incamt = null;
	// the order is shown (晒单), and what it earned by that
	public boolean isBask = false;
	public String baskamt = null;
	// 跟单佣金
	public String be_bask = null;
	// 发起人提成 and 每份派奖 of a group buy
	public String comm_amt = null;
	public String share_amt = null;
	// 中奖详情, items parted by "；"
	public String przValue = null;
	// "true" when the bets may be shown; otherwise the text shown instead
	public String isView = null;
	public String share_url = null;
	/**
	 * This may be null; its entries are read from a JSON array.
	 */
	public @Json2JavaTool.FromJsonArray(clazz = BetRecordGame.class) List<BetRecordGame> gameList = null;
}
