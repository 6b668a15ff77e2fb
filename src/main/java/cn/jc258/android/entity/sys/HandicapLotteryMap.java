package cn.jc258.android.entity.sys;

import java.io.Serializable;

/**
 * The handicap a match has in one lottery.
 */
public class HandicapLotteryMap implements Serializable {
	public int LotteryId = 0;
	/**
	 * This overrides the match's own Handicap for this LotteryId only.
	 */
	public float Handicap = 0;
}
