/*
 * Serializable pair of a lottery id and its odds strings; toString prints the odds elements
 * through Arrays.toString, which shows "null" when unset.
 */
package cn.jc258.android.entity.worldcup;

import com.fenrovik.lib.util.Json2JavaTool;

import java.io.Serializable;
import java.util.Arrays;

public class OddEntity implements Serializable {
	public int LotteryId;
	public @Json2JavaTool.FromJsonArray(clazz = String.class) String[] Odds = null;

	@Override
	public String toString() {
		return "OddEntity{" + "LotteryId=" + LotteryId + ", Odds=" + Arrays.toString(Odds) + '}';
	}
}
