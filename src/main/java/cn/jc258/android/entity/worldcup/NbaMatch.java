/*
 * Serializable match record whose public fields are read and written directly, with no logic apart
 * from toString. Besides plain strings and numbers, it nests odds arrays, lists of lottery maps
 * and a SportteryExtendEntity. Odds, GameIds and Handicaps carry Json2JavaTool.FromJsonArray
 * annotations that name their element classes; pureOdds and mixOdds carry none. Every reference
 * field starts as null, including the lists, so readers must check before iterating. toString
 * flattens the whole record into a single line for logging.
 */
package cn.jc258.android.entity.worldcup;

import cn.jc258.android.entity.sys.GameLotteryMap;
import cn.jc258.android.entity.sys.HandicapLotteryMap;
import cn.jc258.android.entity.sys.OddsLotteryMap;

import com.fenrovik.lib.util.Json2JavaTool;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class NbaMatch implements Serializable {
	public long GameId = 0;
	// 游戏编号
	public String GameNo = null;
	// 游戏代号
	public String GameCode = null;
	// 游戏名称
	public String GameName = null;
	// 游戏号码
	public String GameNum = null;
	// 游戏时间
	public String GameTime = null;
	// 主队
	public String HostName = null;
	// 客队
	public String AwayName = null;

	public String HostNameTitle = null;

	public String AwayNameTitle = null;

	public String EndTime = null;

	public String GameDate = null;

	// 让球数

	public float Handicap = 0;

	public int TheIndex = 0;

	public String Color = null;

	public boolean IsAdd = false;

	public String Matchid = null;

	public String Lid = null;

	public String JId = null;

	public String JCode = null;

	// 全部赔率
	public @Json2JavaTool.FromJsonArray(clazz = OddEntity.class) OddEntity[] Odds = null;

	// 胜负赔率
	public String[] pureOdds = null;

	// 混投赔率
	public List<OddsLotteryMap> mixOdds = null;

	/**
	 * The annotation gives GameLotteryMap as the element class, in the same way as Handicaps
	 * below; the list stays null, not empty, until it is assigned.
	 */
	public @Json2JavaTool.FromJsonArray(clazz = GameLotteryMap.class) List<GameLotteryMap> GameIds = null;

	// 让球列表
	// 胜负彩\全场赢盘
	public @Json2JavaTool.FromJsonArray(clazz = HandicapLotteryMap.class) List<HandicapLotteryMap> Handicaps = null;

	/**
	 * These fields have no initialisers, so the strings default to null and the ids to zero.
	 */
	public String HostPic;
	public String AwayPic;
	public String GroupName;
	public int HomeTeamId;
	public int GuestTeamId;
	/**
	 * Null until assigned; toString then prints "null" for it, otherwise it uses
	 * SportteryExtendEntity's own toString.
	 */
	public SportteryExtendEntity SportteryExtend;

	/**
	 * Builds a one-line dump of every field in declaration order. pureOdds goes through
	 * Arrays.toString so its elements appear, and the lists and nested entity use their own
	 * toString.
	 */
	@Override
	public String toString() {
		return "NbaMatch{" +
				"GameId=" + GameId +
				", GameNo='" + GameNo + '\'' +
				", GameCode='" + GameCode + '\'' +
				", GameName='" + GameName + '\'' +
				", GameNum='" + GameNum + '\'' +
				", GameTime='" + GameTime + '\'' +
				", HostName='" + HostName + '\'' +
				", AwayName='" + AwayName + '\'' +
				", HostNameTitle='" + HostNameTitle + '\'' +
				", AwayNameTitle='" + AwayNameTitle + '\'' +
				", EndTime='" + EndTime + '\'' +
				", GameDate='" + GameDate + '\'' +
				", Handicap=" + Handicap +
				", TheIndex=" + TheIndex +
				", Color='" + Color + '\'' +
				", IsAdd=" + IsAdd +
				", Matchid='" + Matchid + '\'' +
				", Lid='" + Lid + '\'' +
				", JId='" + JId + '\'' +
				", JCode='" + JCode + '\'' +
				", Odds='" + Odds + '\'' +
				", pureOdds=" + Arrays.toString(pureOdds) +
				", mixOdds=" + mixOdds +
				", GameIds=" + GameIds +
				", Handicaps=" + Handicaps +
				", HostPic='" + HostPic + '\'' +
				", AwayPic='" + AwayPic + '\'' +
				", GroupName='" + GroupName + '\'' +
				", HomeTeamId=" + HomeTeamId +
				", GuestTeamId=" + GuestTeamId +
				", SportteryExtend=" + SportteryExtend +
				'}';
	}
}
