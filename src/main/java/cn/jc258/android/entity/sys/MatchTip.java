package cn.jc258.android.entity.sys;

import java.io.Serializable;

/**
 * A tip of the home page ("match"): the kind and its text or count.
 */
public class MatchTip implements Serializable {
	// one_win, gyj, football, basketball, result or activity_flag
	public String lottery_type = null;
	/**
	 * This is either text or a count written as text, depending on lottery_type.
	 */
	public String desc = null;
}
