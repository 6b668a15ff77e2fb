/*
 * Server stand-in (stubs/server): single-match, guessing and champion games. The matches are the
 * seed's (world_cup_single, nba_matches, haomen_matches); the supports a team gets are counted in
 * the state's copy of the seed, the comments and the champion bets in the state.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handlers that read the seed's match lists and change the very JSON objects they find there, so
 * support counts and the comment list last as long as the State passed to each call.
 */
class GameRequests {

	/** The seed's match lists that support_team and the comments look a game code up in. */
	static final String[] MATCH_LISTS = { "world_cup_single", "nba_matches", "haomen_matches" };

	/**
	 * The game handlers report a bad request as IsSuccess false through result; only the champion
	 * bet throws ServerError, which carries a code.
	 */
	static void register(StubServer server) {
		server.on("world_cup_single", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws JSONException {
				// Hands out the seed array itself, so supports that support_team adds show up in
				// this list on the next call.
				return new JSONObject().put("matches", s.seed.getJSONArray("world_cup_single"));
			}
		});
		server.on("onewin_game_with_score", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws JSONException {
				return new JSONObject().put("matches", s.seed.getJSONArray("haomen_matches"));
			}
		});
		// istop 1: only the hot matches (TheIndex below 999); 0: all
		server.on("nba_match_list", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws JSONException {
				JSONArray all = s.seed.getJSONArray("nba_matches");
				JSONArray out = new JSONArray();
				for (int i = 0; i < all.length(); i++) {
					// optInt gives 0 both for a missing istop, which lists every match, and for a
					// missing TheIndex, which counts that match as hot.
					if (r.params.optInt("istop") != 1 || all.getJSONObject(i).optInt("TheIndex") < 999) {
						out.put(all.getJSONObject(i));
					}
				}
				return new JSONObject().put("matches", out);
			}
		});
		// one more support for the host (type 1) or the away team (type 2) of a match
		server.on("support_team", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws JSONException {
				// An unknown game code is reported before a bad type, so a request with both wrong
				// only hears about the match.
				JSONObject match = match(s, r.params.optString("game_code"));
				int type = r.params.optInt("type");
				if (match == null) {
					return result(false, "比赛不存在");
				}
				if (type != 1 && type != 2) {
					return result(false, "请选择支持的球队");
				}
				// The counter lives on the seed match object that match returned, and a missing
				// counter starts from optInt's 0.
				JSONObject ext = match.optJSONObject("SportteryExtend");
				String key = type == 1 ? "HostSupport" : "AwaySupport";
				ext.put(key, ext.optInt(key) + 1);
				return result(true, "支持成功");
			}
		});
		// a page of a match's comments on one side, newest first, as one CommentsData
		server.on("get_comments", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws JSONException {
				List<JSONObject> side = new ArrayList<JSONObject>();
				for (JSONObject c : s.comments) {
					if (c.getString("GameCode").equals(r.params.optString("game_code"))
							&& c.getInt("SupportType") == r.params.optInt("type")) {
						// add_comment appends, so putting each hit at the front lists the newest
						// first.
						side.add(0, c);
					}
				}
				// per_page and current_page are clamped to at least 1. With 23 comments and per
				// 10, PageCount is (23 + 9) / 10 = 3 and page 3 holds indexes 20 to 22; a page
				// past the end gives empty Data.
				int per = Math.max(1, r.params.optInt("per_page", 10));
				int page = Math.max(1, r.params.optInt("current_page", 1));
				JSONArray data = new JSONArray();
				for (int i = (page - 1) * per; i < side.size() && i < page * per; i++) {
					data.put(side.get(i));
				}
				JSONObject result = new JSONObject().put("PageCount", (side.size() + per - 1) / per).put("PageIndex", page)
						.put("Type", r.params.optInt("type")).put("Data", data);
				// The single CommentsData is wrapped in a one-element array.
				return new JSONObject().put("comments", new JSONArray().put(result));
			}
		});
		server.on("add_comment", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws JSONException {
				String content = r.params.optString("content").trim();
				int type = r.params.optInt("type");
				if (match(s, r.params.optString("game_code")) == null) {
					return result(false, "比赛不存在");
				}
				if (type != 1 && type != 2) {
					return result(false, "请选择支持的球队");
				}
				if (content.isEmpty()) {
					return result(false, "评论内容不能为空");
				}
				// The id is the state's next id read as a number, because support_comment finds a
				// comment by comparing it with cid as an int.
				s.comments.add(new JSONObject().put("CommentId", Integer.parseInt(s.nextId()))
						.put("GameCode", r.params.optString("game_code")).put("SupportType", type).put("Content", content)
						.put("NickName", r.params.optString("nickname")).put("Ip", r.params.optString("ip"))
						.put("Approver", 0).put("CreateTime", State.now()));
				return result(true, "评论成功");
			}
		});
		server.on("support_comment", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws JSONException {
				for (JSONObject c : s.comments) {
					// A missing cid reads as 0, and the first comment with an equal id gets the
					// like.
					if (c.getInt("CommentId") == r.params.optInt("cid")) {
						c.put("Approver", c.getInt("Approver") + 1);
						return result(true, "点赞成功");
					}
				}
				return result(false, "评论不存在");
			}
		});
		// the champion ("03") or final ("02") guesses, their flags on this server
		server.on("gyj_schedules", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws JSONException {
				JSONArray all = s.seed.getJSONArray("gyj_schedules");
				JSONArray out = new JSONArray();
				for (int i = 0; i < all.length(); i++) {
					// Copied through toString so that rewriting the icon links below leaves the
					// seed unchanged for later calls and for schedule.
					JSONObject pm = new JSONObject(all.getJSONObject(i).getJSONObject("play_method").toString());
					if (pm.getString("play_method_code").equals(r.params.optString("play_method_code"))) {
						for (String icon : new String[] { "icon", "host_team_icon", "guest_team_icon" }) {
							if (pm.has(icon)) {
								pm.put(icon, State.url(r, pm.getString(icon)));
							}
						}
						out.put(new JSONObject().put("play_method", pm));
					}
				}
				return new JSONObject().put("matches", out);
			}
		});
		// content: "id,code,multiple,odds" per pick, joined by "-"; money: 2 a pick a multiple
		server.on("gyj_bet", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				State.User u = s.user(r);
				String[] picks = r.params.optString("content").split("-");
				List<JSONObject> logs = new ArrayList<JSONObject>();
				int money = 0;
				for (String pick : picks) {
					String[] f = pick.split(",");
					// A pick needs exactly four fields; the regex allows multiples from 1 to
					// 99999, so parseInt cannot overflow, and anything else becomes 0 and is
					// refused.
					JSONObject pm = f.length == 4 ? schedule(s, f[0], f[1]) : null;
					int multiple = f.length == 4 && f[2].matches("[1-9][0-9]{0,4}") ? Integer.parseInt(f[2]) : 0;
					if (pm == null || multiple == 0) {
						throw new StubServer.ServerError(6001, "投注内容有误", false);
					}
					// The odds are compared as text with the first entry of the seed's odds, so
					// "2.5" and "2.50" count as different.
					if (!pm.getJSONArray("odds").getString(0).equals(f[3])) {
						throw new StubServer.ServerError(6002, "赔率已变化，请重新选择", false);
					}
					// For content "7,03,3,4.20-8,02,2,6.00" the total is 2 × 3 + 2 × 2 = 10, and
					// the request's money must be exactly 10.
					money += 2 * multiple;
					String team = pm.has("team") ? pm.getString("team") : pm.getString("host_team") + "-" + pm.getString("guest_team");
					logs.add(new JSONObject().put("play_method", "02".equals(f[1]) ? "冠亚军" : "冠军").put("team", team)
							.put("mnum", multiple).put("odds", f[3]).put("total_money", AccountRequests.money(2 * multiple))
							.put("status", "未开奖").put("payoff", "0.00").put("is_changed", false));
				}
				// Every pick is checked before this point, so a bad pick or a wrong total throws
				// before anything is charged or logged.
				if (money != r.params.optInt("money")) {
					throw new StubServer.ServerError(6003, "投注金额有误", false);
				}
				s.fund(u, "bet", -money, "冠亚军竞猜");
				for (JSONObject log : logs) {
					// Each log gets its own id and time only after the charge, and is appended, so
					// the list runs oldest first.
					s.gyjLogs(u).add(log.put("id", s.nextId()).put("created_at", State.now()));
				}
				return new JSONObject().put("result", 1);
			}
		});
		// the user's champion bets, newest first, a page at a time (pages from 1)
		server.on("gyj_logs", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				// Logs are kept oldest first and read from the end. With 45 logs and per 20,
				// total_pages is 3; page 1 gives logs 44 down to 25, and page 3 gives 4 down to 0.
				List<JSONObject> logs = s.gyjLogs(s.user(r));
				int per = Math.max(1, r.params.optInt("per_page", 20));
				int page = Math.max(1, r.params.optInt("page", 1));
				JSONArray out = new JSONArray();
				for (int i = (page - 1) * per; i < logs.size() && i < page * per; i++) {
					out.put(logs.get(logs.size() - 1 - i));
				}
				return new JSONObject().put("total_pages", (logs.size() + per - 1) / per).put("bet_logs", out);
			}
		});
	}

	/** The answer of the support and comment requests. */
	static JSONObject result(boolean ok, String message) throws JSONException {
		// IsSuccess and Message are the shape that support_team, add_comment and support_comment
		// all answer with.
		return new JSONObject().put("IsSuccess", ok).put("Message", message);
	}

	/** The seed match with that game code, or null. */
	static JSONObject match(State s, String gameCode) throws JSONException {
		// Lists are searched in MATCH_LISTS order and the first match wins; getJSONArray throws if
		// the seed lacks one of the lists.
		for (String list : MATCH_LISTS) {
			JSONArray matches = s.seed.getJSONArray(list);
			for (int i = 0; i < matches.length(); i++) {
				if (matches.getJSONObject(i).getString("GameCode").equals(gameCode)) {
					return matches.getJSONObject(i);
				}
			}
		}
		return null;
	}

	/** The seed's champion guess with that id and play code, or null. */
	static JSONObject schedule(State s, String id, String code) throws JSONException {
		JSONArray all = s.seed.getJSONArray("gyj_schedules");
		for (int i = 0; i < all.length(); i++) {
			JSONObject pm = all.getJSONObject(i).getJSONObject("play_method");
			// The id is compared as the text of a long, so "007" does not match 7.
			if (String.valueOf(pm.getLong("id")).equals(id) && pm.getString("play_method_code").equals(code)) {
				return pm;
			}
		}
		return null;
	}
}
