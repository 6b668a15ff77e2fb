/*
 * Server stand-in (stubs/server): the match lists, match data and betting.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BetRequests {

	/** The plays of each sport, in the order of the app's play tables; 19 and 28 mix the others. */
	static final List<Integer> FOOTBALL = Arrays.asList(18, 20, 21, 22, 23);
	static final List<Integer> BASKETBALL = Arrays.asList(24, 25, 26, 27);

	static void register(StubServer server) {
		// the seed's matches on sale for a play (passmode 1: those sold single), as {data: {data: [...]}}:
		// a play's odds in pureOdds, or for 19 and 28 the odds of every play of the sport in mixOdds
		server.on("get_match_data_v2", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws JSONException {
				int lottery = r.params.optInt("lotteryid");
				boolean single = r.params.optInt("passmode") == 1;
				JSONArray list = new JSONArray();
				for (JSONObject m : matches(s, lottery >= 24 ? "basketball" : "football")) {
					if (!single || m.optBoolean("single")) {
						list.put(matchData(m, lottery));
					}
				}
				return new JSONObject().put("data", new JSONObject().put("data", list));
			}
		});
		// the matches with the given game ids (any play's), with the odds of every play
		server.on("matches_detail", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws JSONException {
				List<String> ids = Arrays.asList(r.params.optString("game_ids").split(","));
				JSONArray list = new JSONArray();
				for (String sport : new String[] {"football", "basketball"}) {
					for (JSONObject m : matches(s, sport)) {
						JSONObject data = matchData(m, sport.equals("football") ? 19 : 28);
						boolean found = ids.contains(String.valueOf(data.get("GameId")));
						JSONArray gameIds = data.getJSONArray("GameIds");
						for (int i = 0; i < gameIds.length(); i++) {
							found |= ids.contains(String.valueOf(gameIds.getJSONObject(i).get("GameId")));
						}
						if (found) {
							list.put(data);
						}
					}
				}
				return new JSONObject().put("matches", list);
			}
		});
		// the analysis pages of the sport's matches on the given dates, the recommendations of the given match codes
		server.on("matches_analyse", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws JSONException {
				List<String> dates = Arrays.asList(r.params.optString("date").split(","));
				List<String> jcodes = Arrays.asList(r.params.optString("jcode").split(","));
				JSONArray analyse = new JSONArray();
				JSONArray recommend = new JSONArray();
				for (JSONObject m : matches(s, r.params.optString("lottery_type"))) {
					JSONObject data = matchData(m, 0);
					JSONObject a = m.optJSONObject("analyse");
					if (a != null && dates.contains(data.getString("GameDate").replace("-", ""))) {
						analyse.put(new JSONObject().put("GameNo", Integer.parseInt(data.getString("GameNum")))
								.put("Mid", a.get("Mid")).put("Lid", a.get("Lid")));
					}
					if (m.has("recommend") && jcodes.contains(data.getString("JCode"))) {
						recommend.put(new JSONObject().put("Id", m.get("recommend")).put("MatchCode", data.getString("JCode")));
					}
				}
				return new JSONObject().put("analyse", analyse).put("recommend", recommend);
			}
		});
		// the home's play tips: the count of each sport's matches on sale, and the seed's other tips
		server.on("matches_count_and_tip", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws JSONException {
				JSONArray tips = new JSONArray();
				for (String sport : new String[] {"football", "basketball"}) {
					tips.put(new JSONObject().put("lottery_type", sport).put("desc", matches(s, sport).size() + "场比赛在售"));
				}
				JSONArray seed = s.seed.optJSONArray("match_tips");
				for (int i = 0; seed != null && i < seed.length(); i++) {
					tips.put(seed.get(i));
				}
				return new JSONObject().put("match", tips);
			}
		});
		/*
		 * An order of the bet screens (BetOrder's params). project_content holds one block a match
		 * and lottery, "gameId^GameNo^Handicap:[text,text]", joined by "/"; bet_rule is
		 * "pass:multiple:money", the passes ("单关", "N串1") joined by ","; an optimised order sends
		 * several contents and rules parted by ";", one bet each. A pass N makes one bet of every way
		 * to take one option from each of N matches (blocks of one GameNo are one match), every
		 * combination of a pass above 1 holding the matches of dan_list. A bet costs 2 a multiple;
		 * list_bei (guess score) gives each option its own multiple. The money is taken from the
		 * balance (8004 when short) and the order recorded with one ticket a pass and combination.
		 */
		server.on("bet_v2", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				State.User u = s.user(r);
				JSONObject p = r.params;
				String[] contents = p.optString("project_content").split(";");
				String[] rules = p.optString("bet_rule").split(";");
				JSONArray dans = p.optJSONArray("dan_list");
				JSONArray bei = p.optJSONArray("list_bei");
				JSONArray tickets = new JSONArray();
				int money = 0;
				for (int i = 0; i < contents.length; i++) {
					String[] rule = rules[Math.min(i, rules.length - 1)].split(":");
					int multiple = rule.length > 1 ? parseInt(rule[1]) : p.optInt("multiple", 1);
					List<List<Object>> matches = parseMatches(contents[i]);
					if (matches == null || multiple < 1) {
						return refused("投注内容有误");
					}
					for (String passText : rule[0].split(",")) {
						int pass = passText.equals("单关") ? 1 : passText.endsWith("串1") ? parseInt(passText.substring(0, passText.length() - 2)) : 0;
						if (pass < 1 || pass > matches.size()) {
							return refused("过关方式有误");
						}
						for (List<List<Object>> combin : combins(matches, pass, dans)) {
							int bets = 1;
							JSONArray ids = new JSONArray();
							for (List<Object> match : combin) {
								bets *= (Integer) match.get(1);
								for (Object id : (List<?>) match.get(2)) {
									ids.put(id);
								}
							}
							int ticketMoney = bets * 2 * multiple;
							if (bei != null) {
								ticketMoney = 0;
								for (int k = 0; k < bei.length(); k++) {
									ticketMoney += Math.round(bei.getDouble(k)) * 2 * multiple;
								}
							}
							money += ticketMoney;
							tickets.put(new JSONObject().put("id", s.nextId()).put("pass", passText)
									.put("multiple", multiple).put("money", ticketMoney).put("matches", ids));
						}
					}
				}
				if (money == 0 || (p.has("total_amt") && p.optInt("total_amt") != money)) {
					return refused("投注金额有误");
				}
				String id = s.nextId();
				s.fund(u, "bet", -money, "投注 " + id);
				u.orders.add(new JSONObject().put("id", id).put("time", State.now()).put("money", money)
						.put("multiple", p.optInt("multiple", 1)).put("status", 0).put("prize", 0)
						.put("lottery_id", p.optInt("lottery_id")).put("params", p).put("tickets", tickets));
				return new JSONObject().put("ret", new JSONObject().put("code", 0).put("msg", "投注成功").put("id", id));
			}
		});
	}

	/** The seed's matches of a sport. */
	static List<JSONObject> matches(State s, String sport) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray all = s.seed.optJSONArray("matches");
		for (int i = 0; all != null && i < all.length(); i++) {
			if (all.optJSONObject(i).optString("sport").equals(sport)) {
				list.add(all.optJSONObject(i));
			}
		}
		return list;
	}

	/**
	 * A seed match as the app's MatchData, for a play: its day counted from today, a game id for
	 * each play (match id × 100 + play), and the play's odds (every play's for 19, 28 and 0).
	 */
	static JSONObject matchData(JSONObject m, int lottery) throws JSONException {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, m.optInt("day"));
		String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
		String num = m.getString("num");
		long id = m.getLong("id");
		JSONObject handicaps = m.optJSONObject("handicaps");
		JSONObject odds = m.getJSONObject("odds");
		JSONObject data = new JSONObject().put("GameId", id * 100 + lottery)
				.put("GameNo", "周" + "日一二三四五六".charAt(day.get(Calendar.DAY_OF_WEEK) - 1) + num)
				.put("GameName", m.optString("league")).put("GameNum", num).put("JCode", date + " " + num)
				.put("GameDate", date).put("EndTime", date + " " + m.optString("time") + ":00")
				.put("HostName", m.optString("host")).put("AwayName", m.optString("away"))
				.put("Handicap", handicaps == null ? 0 : handicaps.optDouble(String.valueOf(lottery), 0))
				.put("TheIndex", m.optInt("index", 999));
		JSONArray gameIds = new JSONArray();
		JSONArray handicapList = new JSONArray();
		JSONArray mixOdds = new JSONArray();
		for (int play : m.optString("sport").equals("basketball") ? BASKETBALL : FOOTBALL) {
			gameIds.put(new JSONObject().put("LotteryId", play).put("GameId", id * 100 + play));
			if (handicaps != null && handicaps.has(String.valueOf(play))) {
				handicapList.put(new JSONObject().put("LotteryId", play).put("Handicap", handicaps.getDouble(String.valueOf(play))));
			}
			mixOdds.put(new JSONObject().put("LotteryId", play).put("Odds", odds.getJSONArray(String.valueOf(play))));
		}
		data.put("GameIds", gameIds).put("Handicaps", handicapList);
		if (odds.has(String.valueOf(lottery))) {
			data.put("pureOdds", odds.getJSONArray(String.valueOf(lottery)));
		} else {
			data.put("mixOdds", mixOdds);
		}
		return data;
	}

	/** The answer ReqBet shows as a toast: a bet the server won't take. */
	private static JSONObject refused(String msg) throws JSONException {
		return new JSONObject().put("ret", new JSONObject().put("code", 1).put("msg", msg));
	}

	private static int parseInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * The matches of a content, in order, each [GameNo, option count, game ids]; null when a block
	 * can't be read.
	 */
	private static List<List<Object>> parseMatches(String content) {
		Map<String, List<Object>> matches = new LinkedHashMap<String, List<Object>>();
		for (String block : content.split("/")) {
			String[] head = block.split("\\^");
			int open = block.indexOf(":[");
			if (head.length < 3 || open < 0 || !block.endsWith("]") || block.length() == open + 3) {
				return null;
			}
			long gameId;
			try {
				gameId = Long.parseLong(head[0]);
			} catch (NumberFormatException e) {
				return null;
			}
			int options = block.substring(open + 2, block.length() - 1).split(",").length;
			List<Object> match = matches.get(head[1]);
			if (match == null) {
				match = new ArrayList<Object>();
				match.add(head[1]);
				match.add(0);
				match.add(new ArrayList<Long>());
				matches.put(head[1], match);
			}
			match.set(1, (Integer) match.get(1) + options);
			@SuppressWarnings("unchecked")
			List<Long> ids = (List<Long>) match.get(2);
			ids.add(gameId);
		}
		return new ArrayList<List<Object>>(matches.values());
	}

	/** The match combinations of a pass: above 1, every one holds the matches with a game id in dans. */
	private static List<List<List<Object>>> combins(List<List<Object>> matches, int pass, JSONArray dans) {
		List<List<Object>> fixed = new ArrayList<List<Object>>();
		List<List<Object>> others = new ArrayList<List<Object>>();
		for (List<Object> match : matches) {
			boolean dan = false;
			for (int i = 0; pass > 1 && dans != null && i < dans.length(); i++) {
				dan |= ((List<?>) match.get(2)).contains(dans.optLong(i));
			}
			(dan ? fixed : others).add(match);
		}
		List<List<List<Object>>> result = new ArrayList<List<List<Object>>>();
		choose(others, pass - fixed.size(), 0, new ArrayList<List<Object>>(fixed), result);
		return result;
	}

	private static void choose(List<List<Object>> from, int k, int start, List<List<Object>> chosen,
			List<List<List<Object>>> result) {
		if (k < 0) {
			return;
		}
		if (k == 0) {
			result.add(new ArrayList<List<Object>>(chosen));
			return;
		}
		for (int i = start; i <= from.size() - k; i++) {
			chosen.add(from.get(i));
			choose(from, k - 1, i + 1, chosen, result);
			chosen.remove(chosen.size() - 1);
		}
	}
}
