package cn.jc258.android.entity.worldcup;

import com.fenrovik.lib.util.Json2JavaTool;

import java.io.Serializable;

/**
 * Serializable; fields must stay serializable for the whole match to be written.
 */
public class WorldMatch implements Serializable{
	public long GameId = 0;
	public String GameNo = null;
	public String GameCode = null;
	public String GameName = null;
	public String GroupName = null;
	public String GameTime = null;
	public String AwayName = null;
	public String HostName = null;
	public String EndTime = null;
	public String GameDate = null;
	/**
	 * SpfOdds and Odds are separate arrays, each declared as an array of String for the parser.
	 */
	public @Json2JavaTool.FromJsonArray(clazz = String.class)String[] SpfOdds = null;
	public @Json2JavaTool.FromJsonArray(clazz = String.class)String[] Odds = null;
	// if Handicap != 0, the match can buy Win-Lose lottery
	public int Handicap = 0;
	public int TheIndex = 0;
	public int HasSingle;
	public String HalfScore = null;
	public int Sp = 0;
	public String PrzHandicap = null;
	public String PassMode = null;
	public String SendRetractTime = null;
	public String FourthScore = null;
	public String ThirdScore= null;
	public String AwayPic = null;
	public String CalHandicap = null;
	// 比赛状态  //preodds prebetting inbetting canceling closed prebetting
	public int Status = 0;
	// 彩成 (1竞彩, 2竞彩篮球, 3胜负彩, 4任选9, 5宝8)
	public int LotteryId = 0;
	public String HostPic = null;
	public String OkoooPrzHandicap = null;
	public String Memo = null;
	public String IsSendRetract = null;
	public String FirstScore = null;
	// if IsIncrease == 0 , it's unchanged
	// if IsIncrease > 0, it's increased
	// if IsIncrease < 0, it's decreased
	public int IsIncrease = 0;
	public String FinishScore = null;
	public String CurrHandicap = null; // opponent pankou
	public SportteryExtendEntity SportteryExtend = null;
	
	public long SpfGameId; // virtual id for share position with single game
}
