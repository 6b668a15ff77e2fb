package cn.jc258.android.entity.sys;

import java.io.Serializable;

/**
 * The analysis page of a match ("analyse"), keyed by the match number.
 */
public class Analyse implements Serializable {
	// the match number, as MatchData.GameNum
	public int GameNo = 0;
	// match id and league id of the analysis page
	public String Mid = null;
	/**
	 * Mid and Lid are text, while GameNo is an int, so "001" compares as 1.
	 */
	public String Lid = null;
}
