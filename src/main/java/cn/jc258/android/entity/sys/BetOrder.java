package cn.jc258.android.entity.sys;

import cn.jc258.android.entity.calcu.BetCombin;
import cn.jc258.android.entity.calcu.SelectItem;
import cn.jc258.android.entity.calcu.SelectMatch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A bet order, and the parameters of "bet_v2" made from it.
 * <p>
 * The bets travel as text. project_content has one block per match (and lottery),
 * "gameId^GameNo^Handicap:[text,text]", and vote_odds the odds of the same options,
 * "gameId:[odd,odd]", the blocks joined by "/". bet_rule is "pass:multiple:money", the pass
 * being "单关" or "N串1" (several joined by ","). gameno_list holds the game ids.
 */
public class BetOrder implements Serializable {
	public int lottery_id = 0;
	public int project_type = 0;
	public int bet_mode = 0;
	public int reserve_flag = 0;
	public int reserve_share = 0;
	public int is_bask = 0;
	public int privacy_type = 0;
	// 提成 (%)
	public int comm_pct = 0;
	public int share_cnt = 0;
	public int init_share = 0;
	public int unit_share_amt = 0;
	public int total_amt = 0;
	// 预计最高奖金
	public double est_prz = 0;
	/**
	 * This starts at 1, not 0, so an untouched order sends ":1:" in bet_rule.
	 */
	public int multiple = 1;
	public int is_single = 0;
	public String bet_rule = null;
	public String project_content = null;
	public String vote_odds = null;
	public List<Long> gameno_list = null;

	// 猜比分: the multiple of each score, in the order of project_content
	public List<Float> list_bei = null;

	// the passes chosen on the bet screen: N for N串1, 1 for 单关
	public int[] passMethods = null;
	// the selected matches
	public List<SelectMatch> selectMatches = null;
	// every single bet of the order; betCombinsMixPass for the mixed lotteries 19 and 28
	public List<BetCombin> betCombins = null;
	public List<BetCombin> betCombinsMixPass = null;
	// 奖金优化: the multiple of each combination, and the combinations in the same order
	public List<SelectMatch> selectMatches_youhua = null;
	public List<SelectMatch> selectMatches_noyouhua = null;
	// 18 and 20 passed together: a match's options 0-2 are lottery 18's, 3-5 lottery 20's
	public boolean isFootBallSpfAll = false;

	/**
	 * The parameters of an order of the bet screens. Unless the caller has set them,
	 * project_content, vote_odds, bet_rule and gameno_list are made from selectMatches and
	 * passMethods (with the 胆 in "dan_list"); an optimised order sends its combinations, parted by
	 * ";", in project_content and bet_rule.
	 */
	public JSONObject toJSONObject(boolean single_pass) {
		// All fields go in first, including null ones, and a null value leaves its key out. The
		// puts below overwrite bet_rule, project_content and vote_odds.
		JSONObject obj = toJSONObjectY();
		// If the caller already set project_content, or there are no selectMatches, the order is
		// sent as toJSONObjectY made it and single_pass is ignored.
		if (project_content != null || selectMatches == null) {
			return obj;
		}
		StringBuffer content = new StringBuffer();
		StringBuffer odds = new StringBuffer();
		JSONArray gameIds = new JSONArray();
		JSONArray dans = new JSONArray();
		for (SelectMatch match : selectMatches) {
			// Every match must have selectItems set here; selectItemList is not read.
			for (Map.Entry<Integer, List<SelectItem>> entry : match.selectItems.entrySet()) {
				// In this mode the map key is ignored and items are split by index: 0-2 go to
				// lottery 18, 3 and up go to 20. A half with no items adds no block.
				if (isFootBallSpfAll) {
					List<SelectItem> spf = new ArrayList<SelectItem>();
					List<SelectItem> rqspf = new ArrayList<SelectItem>();
					for (SelectItem item : entry.getValue()) {
						(item.index < 3 ? spf : rqspf).add(item);
					}
					appendBlock(match, 18, spf, content, odds, gameIds, dans);
					appendBlock(match, 20, rqspf, content, odds, gameIds, dans);
				} else {
					appendBlock(match, entry.getKey(), entry.getValue(), content, odds, gameIds, dans);
				}
			}
		}
		try {
			obj.put("vote_odds", odds.toString());
			obj.put("gameno_list", gameIds);
			obj.put("dan_list", dans);
			// Both lists are read by the same index, so selectMatches_youhua must be at least as
			// long as selectMatches_noyouhua. The content built above is then not sent, but
			// vote_odds, gameno_list and dan_list are.
			if (selectMatches_youhua != null && selectMatches_noyouhua != null) {
				StringBuffer combs = new StringBuffer();
				StringBuffer rules = new StringBuffer();
				for (int i = 0; i < selectMatches_noyouhua.size(); i++) {
					SelectMatch comb = selectMatches_noyouhua.get(i);
					// The cast drops the fraction, so 3.7 becomes multiple 3.
					int mul = (int) selectMatches_youhua.get(i).getJc_bonus();
					if (i > 0) {
						combs.append(";");
						rules.append(";");
					}
					combs.append(comb.getVotecontent());
					// The money is two yuan per bet. Pass "2串1" at multiple 3 gives "2串1:3:6", and
					// combinations are joined by ";".
					rules.append(comb.getPass_rule()).append(":").append(mul).append(":").append(mul * 2);
				}
				obj.put("project_content", combs.toString());
				obj.put("bet_rule", rules.toString());
			} else {
				obj.put("project_content", content.toString());
				// passMethods {2, 3} at multiple 5 gives "2串1,3串1:5:" followed by total_amt.
				// total_amt is sent as set, not derived from the multiple.
				obj.put("bet_rule", getPassText(single_pass) + ":" + multiple + ":" + total_amt);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * The parameters of an order whose project_content, vote_odds, bet_rule and gameno_list the
	 * caller has made (the guess pages).
	 */
	public JSONObject toJSONObjectY() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("lottery_id", lottery_id);
			obj.put("project_type", project_type);
			obj.put("bet_mode", bet_mode);
			obj.put("reserve_flag", reserve_flag);
			obj.put("reserve_share", reserve_share);
			obj.put("is_bask", is_bask);
			obj.put("privacy_type", privacy_type);
			obj.put("comm_pct", comm_pct);
			obj.put("share_cnt", share_cnt);
			obj.put("init_share", init_share);
			obj.put("unit_share_amt", unit_share_amt);
			obj.put("total_amt", total_amt);
			obj.put("est_prz", est_prz);
			obj.put("multiple", multiple);
			obj.put("is_single", is_single);
			obj.put("bet_rule", bet_rule);
			obj.put("project_content", project_content);
			obj.put("vote_odds", vote_odds);
			// If gameno_list is null the key is left out, so the guess pages must fill it
			// themselves.
			if (gameno_list != null) {
				obj.put("gameno_list", new JSONArray(gameno_list));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * As toJSONObjectY, with the multiple of each score in "list_bei".
	 */
	public JSONObject toJSONObjectGuessSorce() {
		JSONObject obj = toJSONObjectY();
		// "list_bei" is only added when list_bei is set.
		if (list_bei != null) {
			try {
				obj.put("list_bei", new JSONArray(list_bei));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

	private String getPassText(boolean single_pass) {
		// An empty passMethods array yields an empty pass text, not "单关".
		if (single_pass || passMethods == null) {
			return "单关";
		}
		StringBuffer passes = new StringBuffer();
		for (int pass : passMethods) {
			if (passes.length() > 0) {
				passes.append(",");
			}
			// Pass 1 is written as 单关, so {1, 2} gives "单关,2串1".
			passes.append(pass == 1 ? "单关" : pass + "串1");
		}
		return passes.toString();
	}

	private void appendBlock(SelectMatch match, int lotteryId, List<SelectItem> items,
			StringBuffer content, StringBuffer odds, JSONArray gameIds, JSONArray dans) {
		// Empty or null items add no block, no separator and no game id, so gameno_list lists only
		// games that have options.
		if (items == null || items.isEmpty()) {
			return;
		}
		long gameId = match.getGameIdByLotteryId(lotteryId);
		// 胜平负 (18) has no handicap
		float handicap = lotteryId == 18 ? 0 : match.Handicap;
		// A Handicaps entry overrides the 0 of lottery 18 too. The loop does not stop early, so
		// the last entry for the lottery wins, unlike getGameIdByLotteryId.
		if (match.Handicaps != null) {
			for (HandicapLotteryMap map : match.Handicaps) {
				if (map.LotteryId == lotteryId) {
					handicap = map.Handicap;
				}
			}
		}
		// Both texts get "/" only between blocks, so content and odds stay one block apart in
		// step.
		if (content.length() > 0) {
			content.append("/");
			odds.append("/");
		}
		// The float prints with a decimal: game 1001, 周三001, handicap -1 gives
		// "1001^周三001^-1.0:[让胜,让平]".
		content.append(gameId).append("^").append(match.GameNo).append("^").append(handicap).append(":[");
		odds.append(gameId).append(":[");
		for (int i = 0; i < items.size(); i++) {
			if (i > 0) {
				content.append(",");
				odds.append(",");
			}
			content.append(items.get(i).text);
			// A placeholder item whose odd is null writes the text "null" here.
			odds.append(items.get(i).odd);
		}
		content.append("]");
		odds.append("]");
		// Ids are added once per block, not once per match, so a match with options in two
		// lotteries is listed twice, in dan_list too.
		gameIds.put(gameId);
		if (match.isTrusted) {
			dans.put(gameId);
		}
	}
}
