package cn.jc258.android.entity.sys;

import com.fenrovik.lib.util.Json2JavaTool;

import java.io.Serializable;

/**
 * The odds a match has in one lottery, in option order.
 */
public class OddsLotteryMap implements Serializable {
	public int LotteryId = 0;
	/**
	 * Odds[i] belongs to option i, e.g. to L18_TEXTS[i] for lottery 18.
	 */
	public @Json2JavaTool.FromJsonArray(clazz = String.class) String[] Odds = null;
}
