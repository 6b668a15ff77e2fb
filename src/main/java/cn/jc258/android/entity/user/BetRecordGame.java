package cn.jc258.android.entity.user;

import java.io.Serializable;

/**
 * A match of an order or plan, with what was bet on it and its result.
 */
public class BetRecordGame implements Serializable {
	// e.g. "周三001"
	public String gameNo = null;
	/**
	 * Each field stays null when the reply leaves it out. Flags such as isDan and isMatch are
	 * text, so compare them as strings.
	 */
	public String host = null;
	public String away = null;
	public String playType = null;
	// 投注项, parted by ","
	public String voteItem = null;
	// 彩果, parted by "," ("/" or "|" between plays)
	public String result = null;
	public String score = null;
	// "true" for a 胆
	public String isDan = null;
	// "False" while the match is not drawn
	public String isMatch = null;
}
