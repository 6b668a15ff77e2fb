package cn.jc258.android.entity.calcu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One selected option of a match: its place among the options, its text and its odds.
 */
public class SelectItem implements Serializable {
	// the option's index in the lottery's options
	public int index = 0;
	// e.g. "胜", "1:0"; a row of 奖金优化 holds the match number here
	public String text = null;
	// the odds as text; null for a placeholder
	public String odd = null;
	// the item with the highest odds of its lottery
	public boolean isHighest = false;

	// 奖金优化 rows
	public String hostname = null;
	/**
	 * hostname and awayname are filled only in 奖金优化 rows; elsewhere they stay null.
	 */
	public String awayname = null;

	// 猜比分: the scores this item covers and their odds, in the same order
	public List<String> testlist = new ArrayList<String>();
	/**
	 * oddlist.get(i) is the odds of testlist.get(i), so keep both lists the same length.
	 */
	public List<Float> oddlist = new ArrayList<Float>();
}
