package cn.jc258.android.entity.calcu;

import cn.jc258.android.entity.sys.GameLotteryMap;
import cn.jc258.android.entity.sys.HandicapLotteryMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A match with the options selected on it.
 * <p>
 * The bet screens put the options in selectItems, by lottery id; the guess pages put them in
 * selectItemList. For 奖金优化 a SelectMatch stands for one combination: jc_bonus holds its prize
 * per 1 yuan or its multiple, votecontent its bets and pass_rule its pass ("2串1").
 */
public class SelectMatch implements Serializable {
	/**
	 * This is the fallback id. An entry in GameIds for a lottery takes its place, as
	 * getGameIdByLotteryId shows.
	 */
	public long GameId = 0;
	public String GameNo = null;
	public String HostName = null;
	public String AwayName = null;
	public float Handicap = 0;
	// 胆
	public boolean isTrusted = false;
	// the match's game id and handicap in each lottery
	public List<GameLotteryMap> GameIds = null;
	/**
	 * When an order is built, a Handicaps entry overrides Handicap for that lottery.
	 */
	public List<HandicapLotteryMap> Handicaps = null;

	// lottery id -> the selected items of that lottery
	public Map<Integer, List<SelectItem>> selectItems = null;
	// 混合过关: the items of selectItems spread over the possible results, one map per result
	public List<Map<Integer, List<SelectItem>>> list = null;
	/**
	 * selectItemList starts empty and is never null, unlike selectItems and list.
	 */
	public List<SelectItem> selectItemList = new ArrayList<SelectItem>();

	/**
	 * When this holds a multiple, BetOrder casts it to int, so 2.9 is sent as 2.
	 */
	private float jc_bonus = 0;
	private String jc_smix = null;
	private String votecontent = null;
	private String pass_rule = null;

	/**
	 * The game id the match has in the given lottery; GameId when GameIds has none for it.
	 */
	public long getGameIdByLotteryId(int lotteryId) {
		// A null GameIds falls back like a missing entry. If a lottery appears twice, the first
		// entry wins.
		if (GameIds != null) {
			for (GameLotteryMap map : GameIds) {
				if (map.LotteryId == lotteryId) {
					return map.GameId;
				}
			}
		}
		return GameId;
	}

	public float getJc_bonus() {
		return jc_bonus;
	}

	public void setJc_bonus(float jc_bonus) {
		this.jc_bonus = jc_bonus;
	}

	/** the short text of the combination, e.g. "周三001(胜)\n周三002(负)" */
	public String getJc_smix() {
		return jc_smix;
	}

	public void setJc_smix(String jc_smix) {
		this.jc_smix = jc_smix;
	}

	/** the bets of the combination, "gameId^GameNo^Handicap:[text]/…" */
	public String getVotecontent() {
		return votecontent;
	}

	public void setVotecontent(String votecontent) {
		this.votecontent = votecontent;
	}

	public String getPass_rule() {
		return pass_rule;
	}

	public void setPass_rule(String pass_rule) {
		this.pass_rule = pass_rule;
	}
}
