/*
 * Serializable pair of long ids with no methods; both fields default to zero.
 */
package cn.jc258.android.entity.worldcup;

import java.io.Serializable;

public class GameIdEntity implements Serializable {
	public long LotteryId;
	public long GameId;
}
