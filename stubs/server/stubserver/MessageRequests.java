/*
 * Server stand-in (stubs/server): messages, notices, VIP and prize cards.
 * A user's inbox is State.User.messages ({id, title, content, time, read}); notices, VIP levels and
 * privileges, member ads and the kinds of prize card are the seed's "notices", "vip_levels",
 * "vip_privileges", "member_ads" and "prize_card_kinds". The cards a user holds are State.User.cards,
 * {id, kind, name, type, status, expired_at, icon, description} as vip_privilege answers them: a VIP
 * level hands out one card of each kind it names ("cards"), and apply_prize_card puts an unused
 * award card in use for its use_hours.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MessageRequests {

	static final String UNUSED = "未使用", IN_USE = "使用中", EXPIRED = "已过期";

	static void register(StubServer server) {
		// one page of the user's inbox, newest first: {total_pages, page, msgs: [{inbox: {id, title, has_read}}]}
		server.on("msg_inbox_list", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				List<JSONObject> all = new ArrayList<JSONObject>(s.user(r).messages);
				java.util.Collections.reverse(all);
				JSONArray msgs = new JSONArray();
				int perPage = Math.max(1, r.params.optInt("per_page", 10));
				int page = Math.max(1, r.params.optInt("page", 1));
				for (JSONObject m : page(all, page, perPage)) {
					msgs.put(new JSONObject().put("inbox", new JSONObject().put("id", m.getLong("id"))
							.put("title", m.getString("title")).put("has_read", m.optBoolean("read"))));
				}
				return new JSONObject().put("total_pages", (all.size() + perPage - 1) / perPage).put("page", page)
						.put("msgs", msgs);
			}
		});
		// one message of the user's, which is read from now on
		server.on("msg_inbox_show", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				for (JSONObject m : s.user(r).messages) {
					if (m.getLong("id") == r.params.optLong("id")) {
						m.put("read", true);
						return new JSONObject().put("title", m.getString("title")).put("content", m.getString("content"))
								.put("published_at", m.getString("time"));
					}
				}
				throw new StubServer.ServerError(4001, "该消息不存在", false);
			}
		});
		server.on("count_unread_msg", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				return new JSONObject().put("number", unread(s.user(r)));
			}
		});
		// the site's notices, newest first, page by page: {total_number, total_pages, page, notices: [{content: {id, title, published_at}}]}
		server.on("notice_list", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws JSONException {
				List<JSONObject> all = notices(s);
				int perPage = Math.max(1, r.params.optInt("per_page", 20));
				int page = Math.max(1, r.params.optInt("page", 1));
				JSONArray out = new JSONArray();
				for (JSONObject n : page(all, page, perPage)) {
					out.put(new JSONObject().put("content", new JSONObject().put("id", n.getLong("id"))
							.put("title", n.getString("title")).put("published_at", n.getString("published_at"))));
				}
				return new JSONObject().put("total_number", all.size()).put("total_pages", (all.size() + perPage - 1) / perPage)
						.put("page", page).put("notices", out);
			}
		});
		server.on("notice_show", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				for (JSONObject n : notices(s)) {
					if (n.getLong("id") == r.params.optLong("id")) {
						return new JSONObject().put("title", n.getString("title")).put("content", n.getString("content"))
								.put("published_at", n.getString("published_at"));
					}
				}
				throw new StubServer.ServerError(4002, "该公告不存在", false);
			}
		});
		// the user's level, the privileges of the level with the user's switches, and the user's cards
		server.on("vip_privilege", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				State.User u = s.user(r);
				JSONObject level = level(s, u.vip);
				JSONArray vfuncs = new JSONArray();
				for (JSONObject p : privileges(s, u)) {
					vfuncs.put(new JSONObject().put("code", p.getString("code")).put("icon", State.url(r, p.optString("icon")))
							.put("description", p.getString("description")).put("enabled", enabled(s, u, p))
							.put("permit_customized", p.optBoolean("permit_customized")));
				}
				JSONArray cards = new JSONArray();
				for (JSONObject c : cards(s, u)) {
					cards.put(new JSONObject(c.toString()).put("icon", State.url(r, c.optString("icon"))));
				}
				return new JSONObject().put("privileges", new JSONObject().put("user_name", u.name).put("vip", u.vip)
						.put("vip_name", level == null ? "VIP" + u.vip : level.getString("name")).put("vip_card", vipCard(s, u))
						.put("less_money_description", lessMoney(s, u)).put("vfuncs", vfuncs).put("cards", cards));
			}
		});
		// every level ({} asks for all), or the one of vip_level, with what the user still has to spend
		server.on("vip_privilege_show", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				State.User u = s.user(r);
				JSONArray levels = s.seed.getJSONArray("vip_levels");
				boolean all = !r.params.has("vip_level");
				JSONObject shown = level(s, all ? u.vip : r.params.getInt("vip_level"));
				if (shown == null) {
					throw new StubServer.ServerError(4003, "没有该会员等级", false);
				}
				JSONArray info = new JSONArray();
				for (int i = 0; i < levels.length(); i++) {
					JSONObject l = levels.getJSONObject(i);
					if (all || l == shown) {
						info.put(new JSONObject().put("vip", l.getInt("vip")).put("name", l.getString("name"))
								.put("description", l.getString("description")));
					}
				}
				return new JSONObject().put("privilege_contents", new JSONObject().put("user_name", u.name)
						.put("vip_card_no", vipCard(s, u)).put("less_money_description", lessMoney(s, u))
						.put("description", shown.getString("description")).put("vip_info", info));
			}
		});
		// switches a privilege of the user's level that the user may customise: ret 1, else ret 0
		server.on("update_vip_privilege", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				State.User u = s.user(r);
				for (JSONObject p : privileges(s, u)) {
					if (p.getString("code").equals(r.params.optString("code")) && p.optBoolean("permit_customized")) {
						Set<String> switched = switched(s, u);
						if (!switched.remove(p.getString("code"))) {
							switched.add(p.getString("code"));
						}
						return new JSONObject().put("ret", 1).put("enabled", enabled(s, u, p));
					}
				}
				return new JSONObject().put("ret", 0);
			}
		});
		// the member offers for the user's level; the profile offer only while the profile lacks a real name
		server.on("member_ads", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				State.User u = s.user(r);
				JSONArray ads = s.seed.getJSONArray("member_ads");
				JSONArray out = new JSONArray();
				for (int i = 0; i < ads.length(); i++) {
					JSONObject ad = ads.getJSONObject(i);
					if (ad.optInt("min_vip") > u.vip
							|| "init_profile".equals(ad.optString("app_operate")) && u.profile.has("real_name")) {
						continue;
					}
					out.put(new JSONObject().put("title", ad.getString("title")).put("operate_status", ad.getInt("operate_status"))
							.put("app_operate", ad.optString("app_operate")).put("url", State.url(r, ad.optString("url"))));
				}
				return new JSONObject().put("ads", out);
			}
		});
		// the user's award card: HaveCard when one is unused or in use, IsApplyCard and DeadTime when in use
		server.on("prize_cards", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				JSONObject card = new JSONObject().put("HaveCard", false).put("IsApplyCard", false);
				for (JSONObject c : cards(s, s.user(r))) {
					if (!"award".equals(c.getString("type")) || EXPIRED.equals(c.getString("status"))) {
						continue;
					}
					card.put("HaveCard", true);
					if (IN_USE.equals(c.getString("status"))) {
						card.put("IsApplyCard", true).put("DeadTime", c.getString("expired_at"));
					}
				}
				return new JSONObject().put("prize_card", card);
			}
		});
		// puts the user's first unused award card in use: status "0"; none unused, or one in use already: "1"
		server.on("apply_prize_card", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				JSONObject unused = null;
				for (JSONObject c : cards(s, s.user(r))) {
					if ("award".equals(c.getString("type")) && IN_USE.equals(c.getString("status"))) {
						return new JSONObject().put("status", "1").put("message", "已有启用中的加奖卡");
					}
					if (unused == null && "award".equals(c.getString("type")) && UNUSED.equals(c.getString("status"))) {
						unused = c;
					}
				}
				if (unused == null) {
					return new JSONObject().put("status", "1").put("message", "没有可用的加奖卡");
				}
				JSONObject kind = kind(s, unused.getString("kind"));
				unused.put("status", IN_USE).put("expired_at", later(kind.optInt("use_hours", 24)));
				return new JSONObject().put("status", "0").put("dead_time", unused.getString("expired_at"));
			}
		});
	}

	static int unread(State.User u) {
		int n = 0;
		for (JSONObject m : u.messages) {
			n += m.optBoolean("read") ? 0 : 1;
		}
		return n;
	}

	/** The seed's notices, newest first. */
	static List<JSONObject> notices(State s) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray all = s.seed.getJSONArray("notices");
		for (int i = 0; i < all.length(); i++) {
			out.add(all.getJSONObject(i));
		}
		java.util.Collections.sort(out, new java.util.Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return b.optString("published_at").compareTo(a.optString("published_at"));
			}
		});
		return out;
	}

	/**
	 * The heads of the seed's notices, newest first, as the account answer's "notices" carries them
	 * when read_notice is "1" (NoticeListActivity lists them): [{content: {id, title}}].
	 */
	static JSONArray noticeHeads(State s) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject n : notices(s)) {
			out.put(new JSONObject().put("content", new JSONObject().put("id", n.getLong("id")).put("title", n.getString("title"))));
		}
		return out;
	}

	static <T> List<T> page(List<T> all, int page, int perPage) {
		int from = Math.min(all.size(), (page - 1) * perPage);
		return all.subList(from, Math.min(all.size(), from + perPage));
	}

	/** The seed's level of that vip, or null. */
	static JSONObject level(State s, int vip) throws JSONException {
		JSONArray levels = s.seed.getJSONArray("vip_levels");
		for (int i = 0; i < levels.length(); i++) {
			if (levels.getJSONObject(i).getInt("vip") == vip) {
				return levels.getJSONObject(i);
			}
		}
		return null;
	}

	/** The privileges of the user's level. */
	static List<JSONObject> privileges(State s, State.User u) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray all = s.seed.getJSONArray("vip_privileges");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).optInt("min_vip") <= u.vip) {
				out.add(all.getJSONObject(i));
			}
		}
		return out;
	}

	static Set<String> switched(State s, State.User u) {
		Set<String> set = s.vipSwitched.get(u.name);
		if (set == null) {
			set = new HashSet<String>();
			s.vipSwitched.put(u.name, set);
		}
		return set;
	}

	static boolean enabled(State s, State.User u, JSONObject privilege) throws JSONException {
		return privilege.optBoolean("enabled") != switched(s, u).contains(privilege.getString("code"));
	}

	/** The user's bet spending: the money of the bet moves, less any returned. */
	static double spent(State.User u) throws JSONException {
		double spent = 0;
		for (JSONObject f : u.funds) {
			spent -= "bet".equals(f.optString("type")) ? f.getDouble("amount") : 0;
		}
		return spent;
	}

	/** "您的有效消费：X元，距离VIPn还差Y元", as the VIP pages cut it (six characters, then split at 元). */
	static String lessMoney(State s, State.User u) throws JSONException {
		double spent = spent(u);
		JSONArray levels = s.seed.getJSONArray("vip_levels");
		for (int i = 0; i < levels.length(); i++) {
			JSONObject l = levels.getJSONObject(i);
			if (l.getInt("vip") > u.vip) {
				return "您的有效消费：" + AccountRequests.money(spent) + "元，距离" + l.getString("name") + "还差"
						+ AccountRequests.money(Math.max(0, l.getDouble("min_spend") - spent)) + "元";
			}
		}
		return "您的有效消费：" + AccountRequests.money(spent) + "元，已是最高等级";
	}

	/** The user's VIP card number: from the user's place among the users. */
	static String vipCard(State s, State.User u) {
		return String.format("%08d", 10000001 + new ArrayList<State.User>(s.users.values()).indexOf(u));
	}

	static JSONObject kind(State s, String kind) throws JSONException {
		JSONArray kinds = s.seed.getJSONArray("prize_card_kinds");
		for (int i = 0; i < kinds.length(); i++) {
			if (kinds.getJSONObject(i).getString("kind").equals(kind)) {
				return kinds.getJSONObject(i);
			}
		}
		throw new JSONException("no prize card kind " + kind);
	}

	/**
	 * The user's cards, with their status as of now. First hands out one card of each kind the user's
	 * level names that the user never held.
	 */
	static List<JSONObject> cards(State s, State.User u) throws JSONException {
		JSONObject level = level(s, u.vip);
		JSONArray kinds = level == null ? new JSONArray() : level.optJSONArray("cards");
		for (int i = 0; kinds != null && i < kinds.length(); i++) {
			boolean held = false;
			for (JSONObject c : u.cards) {
				held |= kinds.getString(i).equals(c.optString("kind"));
			}
			if (!held) {
				JSONObject k = kind(s, kinds.getString(i));
				u.cards.add(new JSONObject().put("id", s.nextId()).put("kind", k.getString("kind")).put("name", k.getString("name"))
						.put("type", k.getString("type")).put("status", UNUSED).put("expired_at", later(24 * k.optInt("days", 30)))
						.put("icon", k.optString("icon")).put("description", k.optString("description")));
			}
		}
		String now = State.now();
		for (JSONObject c : u.cards) {
			if (c.getString("expired_at").compareTo(now) < 0) {
				c.put("status", EXPIRED);
			}
		}
		return u.cards;
	}

	/** The time that many hours from now, as State.now() writes times. */
	static String later(int hours) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + hours * 3600000L));
	}
}
