package cn.jc258.android.entity.sys;

import com.fenrovik.lib.util.Json2JavaTool;

import java.io.Serializable;
import java.util.List;

/**
 * A match on sale, with its odds.
 */
public class MatchData implements Serializable {
	public long GameId = 0;
	// 赛事编号, e.g. "周三001"
	public String GameNo = null;
	// 联赛名
	public String GameName = null;
	// 编号的数字部分, e.g. "001"
	public String GameNum = null;
	// "yyyy-MM-dd 001"
	public String JCode = null;
	// "yyyy-MM-dd"
	public String GameDate = null;
	// "yyyy-MM-dd HH:mm:ss"
	public String EndTime = null;
	public String HostName = null;
	public String AwayName = null;
	// 让球数
	public float Handicap = 0;
	// 999 and over: not on sale
	public int TheIndex = 0;

	// 单一玩法的赔率; null for a mixed match, whose odds are in mixOdds
	public @Json2JavaTool.FromJsonArray(clazz = String.class) String[] pureOdds = null;
	// 混投赔率, one per lottery
	public @Json2JavaTool.FromJsonArray(clazz = OddsLotteryMap.class) List<OddsLotteryMap> mixOdds = null;
	public @Json2JavaTool.FromJsonArray(clazz = GameLotteryMap.class) List<GameLotteryMap> GameIds = null;
	/**
	 * This may be null; getHandicap then returns Handicap for every lottery.
	 */
	public @Json2JavaTool.FromJsonArray(clazz = HandicapLotteryMap.class) List<HandicapLotteryMap> Handicaps = null;

	/**
	 * The handicap of the given lottery, or Handicap when Handicaps has none for it.
	 */
	public float getHandicap(int lotteryId) {
		// The first entry for the lottery wins. Unlike BetOrder.appendBlock, lottery 18 gets no
		// forced 0 here.
		if (Handicaps != null) {
			for (HandicapLotteryMap map : Handicaps) {
				if (map.LotteryId == lotteryId) {
					return map.Handicap;
				}
			}
		}
		return Handicap;
	}
}
