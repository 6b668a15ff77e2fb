package cn.jc258.android.entity.sys;

import java.io.Serializable;

/**
 * The game id a match has in one lottery.
 */
public class GameLotteryMap implements Serializable {
	public int LotteryId = 0;
	/**
	 * This is used in place of the match's own GameId for this LotteryId.
	 */
	public long GameId = 0;
}
