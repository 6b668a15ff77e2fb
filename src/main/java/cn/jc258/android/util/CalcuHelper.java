package cn.jc258.android.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jc258.android.entity.calcu.BetCombin;
import cn.jc258.android.entity.calcu.SelectItem;
import cn.jc258.android.entity.calcu.SelectMatch;
import cn.jc258.android.entity.sys.BetOrder;

/**
 * Bet count, money and highest prize of a bet order, and its single bets.
 * <p>
 * A pass N (N串1, 1 for 单关) makes one bet of every way to take one option from each of N
 * different matches; every combination of a pass above 1 holds all the 胆 matches. A bet costs
 * 2 yuan a multiple and pays its odds multiplied, times the prize factor, a multiple.
 */
public class CalcuHelper {
	// more bets than the 99998 yuan ceiling allows are counted but not listed
	private static final int MAX_COMBINS = 50000;

	private BetOrder order;
	private int prizeFactor;
	private long betCount = 0;
	// at multiple 1
	private double highestPrize = 0;

	/**
	 * The lottery id is taken for the callers' sake; the options of the order carry their own.
	 */
	public CalcuHelper(BetOrder order, int prizeFactor, int lotteryId) {
		this.order = order;
		this.prizeFactor = prizeFactor;
	}

	/**
	 * Fills order.betCombins with every bet. The highest prize counts one result a match: the
	 * option with the highest odds.
	 */
	public void calculate() {
		// Only this sets the bet count, so it must run to get the count or money. The highest
		// prize is whatever the last calculate call left.
		order.betCombins = combine(false);
	}

	/**
	 * Mixed lotteries: the best result of a match is the first of its list (the results sorted by
	 * the sum of the odds they win), and every option it wins pays. Fills order.betCombinsMixPass
	 * with the bets that win together then, and makes their sum the highest prize.
	 */
	public void calculateMixPass() {
		order.betCombinsMixPass = combine(true);
	}

	public BetOrder getBetOrder() {
		return order;
	}

	public int getBetCount() {
		// The count is clamped rather than wrapped. Money is 2 a bet a multiple: 8 bets at
		// multiple 5 cost 80.
		return (int) Math.min(Integer.MAX_VALUE, betCount);
	}

	public int getBetMoney() {
		return (int) Math.min(Integer.MAX_VALUE, betCount * 2 * order.multiple);
	}

	public double getHighestPrize() {
		return highestPrize * order.multiple;
	}

	private List<BetCombin> combine(boolean winning) {
		List<BetCombin> combins = new ArrayList<BetCombin>();
		long count = 0;
		// The prize sums, over every match combination, the product of each match's odds times
		// prizeFactor. It is taken at multiple 1.
		double prize = 0;
		for (int pass : order.passMethods) {
			for (List<SelectMatch> matches : getMatchCombins(pass)) {
				List<List<SelectMatch>> options = new ArrayList<List<SelectMatch>>();
				long n = 1;
				double odds = 1;
				for (SelectMatch match : matches) {
					List<SelectMatch> opts = winning ? getWinningOptions(match) : getOptions(match, match.selectItems);
					options.add(opts);
					// The bets of one combination are the product of the option counts: 3 matches
					// of 2 options make 8.
					n *= opts.size();
					// all the winning options pay together; of the others only one can win
					double best = 0;
					for (SelectMatch opt : opts) {
						best = winning ? best + getOdd(opt) : Math.max(best, getOdd(opt));
					}
					odds *= best;
				}
				count += n;
				prize += odds * prizeFactor;
				// The running total decides. Combinations are listed only while it fits, and one
				// over the limit clears all, so the list is either complete or empty.
				if (count <= MAX_COMBINS) {
					addCombins(combins, pass, options, new SelectMatch[matches.size()], 0);
				}
			}
		}
		if (count > MAX_COMBINS) {
			combins.clear();
		}
		// The mixed pass leaves the bet count of calculate() in place.
		if (!winning) {
			betCount = count;
		}
		highestPrize = prize;
		return combins;
	}

	/**
	 * The match combinations of a pass, the 胆 matches first in each.
	 */
	private List<List<SelectMatch>> getMatchCombins(int pass) {
		List<SelectMatch> dans = new ArrayList<SelectMatch>();
		List<SelectMatch> others = new ArrayList<SelectMatch>();
		for (SelectMatch match : order.selectMatches) {
			// 胆 matches apply only to passes above 1. For 单关 they are combined like the rest.
			if (match.isTrusted && pass > 1) {
				dans.add(match);
			} else {
				others.add(match);
			}
		}
		// Each combination takes the remaining places from the other matches. With 4 matches, 1 胆
		// and pass 3, there are C(3,2) = 3 combinations.
		List<List<SelectMatch>> combins = AlgorithmUtil3.combinObject(others, pass - dans.size());
		for (List<SelectMatch> combin : combins) {
			combin.addAll(0, dans);
		}
		return combins;
	}

	/**
	 * The options of a match, each a copy of the match holding that one item.
	 */
	private List<SelectMatch> getOptions(SelectMatch match, Map<Integer, List<SelectItem>> items) {
		List<SelectMatch> options = new ArrayList<SelectMatch>();
		for (Map.Entry<Integer, List<SelectItem>> entry : items.entrySet()) {
			for (SelectItem item : entry.getValue()) {
				SelectMatch option = new SelectMatch();
				option.GameId = match.GameId;
				option.GameNo = match.GameNo;
				option.HostName = match.HostName;
				option.AwayName = match.AwayName;
				option.Handicap = match.Handicap;
				option.isTrusted = match.isTrusted;
				option.GameIds = match.GameIds;
				option.Handicaps = match.Handicaps;
				// Each copy gets its own map holding one item under the original key, so getOdd
				// reads that item.
				option.selectItems = new HashMap<Integer, List<SelectItem>>();
				List<SelectItem> one = new ArrayList<SelectItem>();
				one.add(item);
				option.selectItems.put(entry.getKey(), one);
				options.add(option);
			}
		}
		return options;
	}

	/**
	 * The options the best result of a match wins; its highest option when it has no list.
	 */
	private List<SelectMatch> getWinningOptions(SelectMatch match) {
		if (match.list != null && !match.list.isEmpty()) {
			return getOptions(match, match.list.get(0));
		}
		// A match with no items gives a list holding null.
		SelectMatch best = null;
		for (SelectMatch option : getOptions(match, match.selectItems)) {
			if (best == null || getOdd(option) > getOdd(best)) {
				best = option;
			}
		}
		List<SelectMatch> options = new ArrayList<SelectMatch>();
		options.add(best);
		return options;
	}

	private void addCombins(List<BetCombin> combins, int pass, List<List<SelectMatch>> options,
			SelectMatch[] chosen, int depth) {
		if (depth == chosen.length) {
			BetCombin combin = new BetCombin();
			combin.passMethod = pass;
			combin.matchCombin = new ArrayList<SelectMatch>();
			double odds = 1;
			for (SelectMatch option : chosen) {
				// The options are copied out, since the chosen array is overwritten by the next
				// branch.
				combin.matchCombin.add(option);
				odds *= getOdd(option);
			}
			combin.prize = odds * prizeFactor;
			combins.add(combin);
			return;
		}
		for (SelectMatch option : options.get(depth)) {
			chosen[depth] = option;
			addCombins(combins, pass, options, chosen, depth + 1);
		}
	}

	/** the odds of an option; 0 when it has none */
	private static double getOdd(SelectMatch option) {
		// This reads the first item of the first list, the only one in an option from getOptions.
		// A non-numeric odd throws NumberFormatException.
		String odd = option.selectItems.values().iterator().next().get(0).odd;
		return odd == null || odd.length() == 0 ? 0 : Double.parseDouble(odd);
	}
}
