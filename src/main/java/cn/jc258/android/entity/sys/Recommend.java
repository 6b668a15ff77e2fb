package cn.jc258.android.entity.sys;

import java.io.Serializable;

/**
 * A recommendation of a match ("recommend"), keyed by the match code (MatchData.JCode).
 */
public class Recommend implements Serializable {
	public String Id = null;
	/**
	 * This is compared with MatchData.JCode ("yyyy-MM-dd 001"), not with GameNo.
	 */
	public String MatchCode = null;
}
