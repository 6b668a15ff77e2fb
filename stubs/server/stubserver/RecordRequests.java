/*
 * Server stand-in (stubs/server): funds history, bet records and plans. The records are read from
 * the user's funds and orders (orders as the bet_v2 handler writes them); the plans come from the
 * seed's "plans", and following one places its bet for the follower as bet_v2 does.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecordRequests {

	/** Bet records and plans a page. */
	static final int PER_PAGE = 10;

	static void register(StubServer server) {
		// the money moves of the user, newest first, by type code and date range, a page at a time
		server.on("fund_list", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				State.User u = s.user(r);
				String code = r.params.optString("deal_type");
				List<JSONObject> logs = new ArrayList<JSONObject>();
				for (JSONObject f : newestFirst(u.funds)) {
					String type = f.getString("type");
					if ((code.isEmpty() || code.equals(dealCode(type))) && inRange(f.getString("time"), r.params)) {
						double amount = f.getDouble("amount");
						logs.add(new JSONObject().put("order_time", f.getString("time"))
								.put("deal_type", amount < 0 ? "支出" : "收入").put("deal_type_desc", dealName(type))
								.put("deal_money", AccountRequests.money(Math.abs(amount))).put("order_no", f.getString("id")));
					}
				}
				return page(logs, r.params.optInt("page", 1), r.params.optInt("per_page", 20), "logs");
			}
		});
		// the user's orders, newest first; type "0" football, "1" basketball; a date range
		server.on("bet_record_list", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				State.User u = s.user(r);
				String type = r.params.optString("type");
				List<JSONObject> records = new ArrayList<JSONObject>();
				for (JSONObject o : newestFirst(u.orders)) {
					boolean basket = isBasketball(s, o);
					if ((type.isEmpty() || type.equals(basket ? "1" : "0")) && inRange(o.getString("time"), r.params)) {
						records.add(record(s, o));
					}
				}
				return page(records, r.params.optInt("page", 1), PER_PAGE, "bet_records");
			}
		});
		// the orders whose result is known (won or not), newest first
		server.on("changed_record_list", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				List<JSONObject> records = new ArrayList<JSONObject>();
				for (JSONObject o : newestFirst(s.user(r).orders)) {
					if (prizeStatus(o) != 0) {
						records.add(record(s, o));
					}
				}
				return page(records, r.params.optInt("page", 1), PER_PAGE, "bet_record");
			}
		});
		// one order of the user in full, with its matches
		server.on("bet_record_show", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				JSONObject o = order(s.user(r), r.params.optString("order_id"));
				JSONObject p = o.getJSONObject("params");
				double prize = o.optDouble("prize", 0);
				return new JSONObject().put("bet_record", new JSONObject().put("id", o.getString("id"))
						.put("lotteryId", o.optInt("lottery_id")).put("lname", lotteryName(s, o.optInt("lottery_id")))
						.put("rule", passes(p)).put("projectType", "1").put("betAmt", AccountRequests.money(o.getDouble("money")))
						.put("estPrz", AccountRequests.money(p.optDouble("est_prz", 0) * o.optInt("multiple", 1) / Math.max(1, p.optInt("multiple", 1))))
						.put("przamt", prize).put("totalPrz", AccountRequests.money(prize)).put("incamt", "0.00")
						.put("isBask", p.optInt("is_bask") == 1 && !o.has("plan_id")).put("baskamt", "0.00").put("be_bask", "0.00")
						.put("comm_amt", "0.00").put("share_amt", "0.00")
						.put("przValue", prize > 0 ? "中奖" + AccountRequests.money(prize) + "元" : "")
						.put("isView", "true").put("share_url", State.url(r, "/plan/" + o.getString("id")))
						.put("gameList", games(s, p)));
			}
		});
		// the tickets of one order: their pass, multiple and matches
		server.on("ticketed_detail", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				JSONObject o = order(s.user(r), r.params.optString("orderid"));
				JSONArray games = games(s, o.getJSONObject("params"));
				JSONArray out = new JSONArray();
				JSONArray tickets = o.optJSONArray("tickets");
				for (int i = 0; tickets != null && i < tickets.length(); i++) {
					JSONObject t = tickets.getJSONObject(i);
					StringBuilder content = new StringBuilder();
					JSONArray ids = t.getJSONArray("matches");
					for (int j = 0; j < ids.length(); j++) {
						for (int k = 0; k < games.length(); k++) {
							JSONObject g = games.getJSONObject(k);
							if (g.getString("gameId").equals(ids.getString(j))) {
								content.append(content.length() > 0 ? "；" : "").append(g.getString("gameNo")).append(" ")
										.append(g.getString("host")).append("VS").append(g.getString("away"))
										.append(" ").append(g.getString("voteItem"));
							}
						}
					}
					out.put(new JSONObject().put("bet_rule", t.getString("pass")).put("ticket_mul", t.getInt("multiple"))
							.put("ticket_content", content.toString()));
				}
				return new JSONObject().put("ticket", out);
			}
		});
		// what the user has won in all: the prizes paid to the balance
		server.on("user_bonus", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				double won = 0;
				for (JSONObject f : s.user(r).funds) {
					won += "prize".equals(f.getString("type")) ? f.getDouble("amount") : 0;
				}
				return new JSONObject().put("bonus", won == 0 ? "0" : AccountRequests.money(won));
			}
		});
		// the seed's plans by starter, lottery ("football"/"basketball"), privacy and strategy
		server.on("plan_show_list", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws JSONException {
				String name = r.params.optString("user_name");
				List<JSONObject> shows = new ArrayList<JSONObject>();
				JSONArray plans = s.seed.getJSONArray("plans");
				for (int i = 0; i < plans.length(); i++) {
					JSONObject p = plans.getJSONObject(i);
					if (matches(name, p.getString("user_name")) && matches(r.params.optString("lottery_type"), p.getString("lottery_type"))
							&& matches(r.params.optString("privacy_type"), p.getString("privacy_type"))
							&& matches(r.params.optString("strategy_type"), p.getString("strategy_type"))) {
						shows.add(new JSONObject().put("project_id", p.getLong("project_id")).put("user_name", p.getString("user_name"))
								.put("exploits", p.getString(p.getString("lottery_type").equals("football") ? "ft_exploits" : "bk_exploits"))
								.put("lottery_name", planName(s, p.getJSONObject("params").getInt("lottery_id")))
								.put("unit_amt", p.getDouble("unit_amt")).put("follow_mul", p.getInt("follow_mul"))
								.put("royalty_rate", p.getString("royalty_rate")));
					}
				}
				return page(shows, r.params.optInt("page", 1), PER_PAGE, "plan_shows");
			}
		});
		// one plan in full; a private one ("1") hides its bets
		server.on("plan_show_detail", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				JSONObject p = plan(s, r.params.optLong("project_id"));
				JSONObject params = p.getJSONObject("params");
				boolean open = "2".equals(p.getString("privacy_type"));
				return new JSONObject().put("plan_show", new JSONObject().put("project_id", p.getLong("project_id"))
						.put("user_name", p.getString("user_name")).put("ft_exploits", p.getString("ft_exploits"))
						.put("bk_exploits", p.getString("bk_exploits")).put("lottery_name", planName(s, params.getInt("lottery_id")))
						.put("status", p.getString("status")).put("begin_time", p.getString("begin_time"))
						.put("end_time", p.getString("end_time")).put("follow_mul", p.getInt("follow_mul"))
						.put("returns", p.getString("returns")).put("royalty_rate", p.getString("royalty_rate"))
						.put("total_amt", params.getDouble("total_amt")).put("unit_amt", p.getDouble("unit_amt"))
						.put("multiple", params.getInt("multiple")).put("pass_mode", passes(params))
						.put("est_prz", AccountRequests.money(params.optDouble("est_prz", 0)))
						.put("isView", open ? "true" : "保密方案，截止后公开").put("share_url", State.url(r, "/plan/" + p.getLong("project_id")))
						.put("gameList", open ? games(s, params) : new JSONArray()));
			}
		});
		// follows a plan: the follower pays unit_amt × multiple and gets an order of the plan's bets
		server.on("plan_show_follow", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				State.User u = s.user(r);
				JSONObject p = plan(s, r.params.optLong("project_id"));
				int multiple = r.params.optInt("multiple", 1);
				double money = p.getDouble("unit_amt") * multiple;
				String id = s.nextId();
				s.fund(u, "bet", -money, "跟单 " + p.getLong("project_id"));
				JSONObject params = new JSONObject(p.getJSONObject("params").toString());
				JSONArray tickets = new JSONArray();
				String[] passes = passes(params).split(",");
				for (String pass : passes) {
					tickets.put(new JSONObject().put("id", s.nextId()).put("pass", pass).put("multiple", multiple)
							.put("money", money / passes.length).put("matches", params.getJSONArray("gameno_list")));
				}
				u.orders.add(new JSONObject().put("id", id).put("time", State.now()).put("money", money).put("multiple", multiple)
						.put("status", 0).put("prize", 0).put("lottery_id", params.getInt("lottery_id")).put("params", params)
						.put("tickets", tickets).put("plan_id", p.getLong("project_id")));
				p.put("follow_mul", p.getInt("follow_mul") + multiple);
				return new JSONObject().put("result", new JSONObject().put("code", "0").put("message", "跟单成功").put("order_id", id));
			}
		});
	}

	/** The row of an order in the bet record lists. */
	static JSONObject record(State s, JSONObject o) throws JSONException {
		int status = prizeStatus(o);
		return new JSONObject().put("id", o.getString("id")).put("pname", lotteryName(s, o.optInt("lottery_id")))
				.put("time", o.getString("time")).put("totalAmt", AccountRequests.money(o.getDouble("money")))
				.put("przStatus", status)
				.put("przAmt", status == 2 ? AccountRequests.money(o.getDouble("prize")) : status == 1 ? "未中奖" : "未开奖");
	}

	/** 2 won, 1 not won, 0 not drawn yet (status 0). */
	static int prizeStatus(JSONObject o) {
		return o.optDouble("prize", 0) > 0 ? 2 : o.optInt("status", 0) != 0 ? 1 : 0;
	}

	/** The order of that id among the user's; another's or none is refused. */
	static JSONObject order(State.User u, String id) throws StubServer.ServerError, JSONException {
		for (JSONObject o : u.orders) {
			if (o.getString("id").equals(id)) {
				return o;
			}
		}
		throw new StubServer.ServerError(2001, "订单不存在", false);
	}

	static JSONObject plan(State s, long id) throws StubServer.ServerError, JSONException {
		JSONArray plans = s.seed.getJSONArray("plans");
		for (int i = 0; i < plans.length(); i++) {
			if (plans.getJSONObject(i).getLong("project_id") == id) {
				return plans.getJSONObject(i);
			}
		}
		throw new StubServer.ServerError(2002, "方案不存在", false);
	}

	/** The passes of bet_rule "pass:multiple:money" (several rules parted by ";"), joined by ",". */
	static String passes(JSONObject params) {
		StringBuilder b = new StringBuilder();
		for (String rule : params.optString("bet_rule").split(";")) {
			String pass = rule.split(":")[0];
			if (!pass.isEmpty() && b.indexOf(pass) < 0) {
				b.append(b.length() > 0 ? "," : "").append(pass);
			}
		}
		return b.toString();
	}

	/**
	 * The matches of bet_v2's project_content ("gameId^GameNo^Handicap:[text,text]" parted by "/"),
	 * one entry a match, with the teams, result and score of the seed's match of that id.
	 */
	static JSONArray games(State s, JSONObject params) throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray dans = params.optJSONArray("dan_list");
		String content = params.optString("project_content");
		for (String block : content.isEmpty() ? new String[0] : content.split("[/;]")) {
			String[] head = block.substring(0, block.indexOf(':')).split("\\^");
			String items = block.substring(block.indexOf('[') + 1, block.lastIndexOf(']'));
			JSONObject m = match(s, head[0]);
			boolean dan = dans != null && dans.toString().matches(".*\\b" + head[0] + "\\b.*");
			String result = m == null ? "" : m.optString("result");
			out.put(new JSONObject().put("gameId", head[0]).put("gameNo", head.length > 1 ? head[1] : "")
					.put("host", m == null ? "" : m.optString("host")).put("away", m == null ? "" : m.optString("away"))
					.put("playType", lotteryName(s, params.optInt("lottery_id"))).put("voteItem", items)
					.put("result", result).put("score", m == null ? "" : m.optString("score")).put("isDan", String.valueOf(dan))
					.put("isMatch", result.isEmpty() ? "False" : "True"));
		}
		return out;
	}

	/**
	 * A match of the seed by id, or by a game id the bet screens send (match id × 100 + play): the match
	 * lists ("matches", "basket_matches") or a plan's own matches.
	 */
	static JSONObject match(State s, String id) throws JSONException {
		List<JSONArray> lists = new ArrayList<JSONArray>();
		for (String key : new String[] { "matches", "basket_matches" }) {
			if (s.seed.optJSONArray(key) != null) {
				lists.add(s.seed.getJSONArray(key));
			}
		}
		JSONArray plans = s.seed.getJSONArray("plans");
		for (int i = 0; i < plans.length(); i++) {
			lists.add(plans.getJSONObject(i).getJSONArray("matches"));
		}
		for (JSONArray list : lists) {
			for (int i = 0; i < list.length(); i++) {
				JSONObject m = list.getJSONObject(i);
				if (id.equals(m.optString("id")) || id.equals(m.optString("GameId")) || id.matches(m.optString("id") + "[0-9]{2}")) {
					return m;
				}
			}
		}
		return null;
	}

	static boolean isBasketball(State s, JSONObject order) throws JSONException {
		JSONObject l = s.seed.getJSONObject("lotteries").optJSONObject(String.valueOf(order.optInt("lottery_id")));
		return l != null && l.optBoolean("basketball");
	}

	static String lotteryName(State s, int lotteryId) throws JSONException {
		JSONObject l = s.seed.getJSONObject("lotteries").optJSONObject(String.valueOf(lotteryId));
		return l == null ? "竞彩" + lotteryId : l.optString("name");
	}

	/** The name of a lottery in the plan screens: its ball and its play, parted by a space. */
	static String planName(State s, int lotteryId) throws JSONException {
		JSONObject l = s.seed.getJSONObject("lotteries").optJSONObject(String.valueOf(lotteryId));
		return l == null ? "竞彩 " + lotteryId : l.optString("plan_name");
	}

	/** The funds list's type code of a money move's type (FundsListActivity's choices). */
	static String dealCode(String type) {
		return "charge".equals(type) ? "10" : "withdraw".equals(type) ? "20" : "bet".equals(type) ? "30" : "prize".equals(type) ? "32" : "0";
	}

	static String dealName(String type) {
		return "charge".equals(type) ? "充值" : "withdraw".equals(type) ? "提现" : "bet".equals(type) ? "购彩" : "prize".equals(type) ? "派奖" : "其他";
	}

	/** Whether a "yyyy-MM-dd HH:mm:ss" time is within the params' start_time and end_time days (either may be empty). */
	static boolean inRange(String time, JSONObject params) {
		String day = time.substring(0, 10);
		String start = params.optString("start_time"), end = params.optString("end_time");
		return (start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0);
	}

	static boolean matches(String filter, String value) {
		return filter.isEmpty() || filter.equals(value);
	}

	static List<JSONObject> newestFirst(List<JSONObject> list) {
		List<JSONObject> copy = new ArrayList<JSONObject>(list);
		Collections.reverse(copy);
		return copy;
	}

	/** One page of a list: {page, total_pages, <key>: the rows}; no rows give total_pages 0. */
	static JSONObject page(List<JSONObject> rows, int page, int perPage, String key) throws JSONException {
		int pages = (rows.size() + perPage - 1) / perPage;
		JSONArray out = new JSONArray();
		for (int i = (page - 1) * perPage; i >= 0 && i < rows.size() && i < page * perPage; i++) {
			out.put(rows.get(i));
		}
		return new JSONObject().put("page", page).put("total_pages", pages).put(key, out);
	}
}
