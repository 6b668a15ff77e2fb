package cn.jc258.android.entity.sys;

import java.io.Serializable;

/**
 * The result of a match ("matches_result").
 */
public class MatchResult implements Serializable {
	public String GameNo = null;
	public String GameName = null;
	// "yyyy-MM-dd HH:mm:ss"
	public String GameTime = null;
	public String HostName = null;
	public String AwayName = null;
	/**
	 * Handicaps and scores stay as the server's text; nothing here parses them.
	 */
	public String Handicap = null;
	public String PrzHandicap = null;
	public String CalHandicap = null;
	public String HalfScore = null;
	public String FinishScore = null;
	public String EndOdd = null;
	// match id and league id of the analysis page
	public String matchid = null;
	public String lid = null;
}
