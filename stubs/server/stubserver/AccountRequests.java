/*
 * Server stand-in (stubs/server): the account requests: log in and out, and the account summary
 * the screens read after a login; register, sign-in through another site, the log-in of a
 * device, both passwords, the profile and the texts of the login and register pages.
 */
package stubserver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AccountRequests {

	static void register(StubServer server) {
		// the user last logged in on each client (device), until that user logs out there: login_by_lid
		final Map<String, State.User> devices = new HashMap<String, State.User>();
		// the users signed up through another site, by "site:user of that site"
		final Map<String, State.User> partners = new HashMap<String, State.User>();
		// a new session for the right name and password; anything else is refused
		server.on("login", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				State.User u = s.users.get(r.params.optString("user_name"));
				if (u == null || !u.password.equals(r.params.optString("password"))) {
					throw new StubServer.ServerError(1001, "用户名或密码错误", false);
				}
				if (r.cid != null) {
					devices.put(r.cid, u);
				}
				return session(s, u);
			}
		});
		server.on("logout", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws JSONException {
				State.User u = s.sessions.remove(r.sid);
				if (u != null && r.cid != null && devices.get(r.cid) == u) {
					devices.remove(r.cid);
				}
				return new JSONObject().put("ret", u != null ? 1 : 0);
			}
		});
		// a new user with that name, logged in; a name taken or out of the rules is refused
		server.on("register", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				State.User u = newUser(s, r.params);
				u.profile.put("register_mobile", r.params.optString("mobile"));
				if (r.cid != null) {
					devices.put(r.cid, u);
				}
				return session(s, u);
			}
		});
		// a new session for the user last logged in on this client; lid names that user's binding
		server.on("login_by_lid", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				State.User u = r.cid == null ? null : devices.get(r.cid);
				if (u == null) {
					throw new StubServer.ServerError(1003, "本机没有可自动登录的账户，请先登录", false);
				}
				return session(s, u).put("lid", r.cid + ":" + u.name);
			}
		});
		// whether the request's session is live
		server.on("logged", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws JSONException {
				return new JSONObject().put("ret", r.sid != null && s.sessions.containsKey(r.sid) ? 1 : 0);
			}
		});
		// a session for a user signed up through that site; is_exist_partner_user false when there is none
		server.on("third_login", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws JSONException {
				State.User u = partners.get(r.params.optString("partner_site") + ":" + r.params.optString("partner_user"));
				if (u == null) {
					return new JSONObject().put("sid", "").put("is_exist_partner_user", false);
				}
				return session(s, u).put("is_exist_partner_user", true);
			}
		});
		// a new user bound to the user of another site, logged in
		server.on("third_register", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				String partner = r.params.optString("partner_site") + ":" + r.params.optString("partner_user");
				if (r.params.optString("partner_user").isEmpty() || partners.containsKey(partner)) {
					throw new StubServer.ServerError(1005, "该第三方账户已绑定用户", false);
				}
				State.User u = newUser(s, r.params);
				partners.put(partner, u);
				return session(s, u);
			}
		});
		// the signed request string the app hands to the Alipay sign-in
		server.on("alipay_login_prepare_str", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws JSONException {
				return new JSONObject().put("alipay_str", "apiname=com.alipay.account.auth&app_id="
						+ r.params.optString("app_id") + "&scope=kuaijie&target_id=" + s.nextId() + "&sign_type=RSA");
			}
		});
		// the login password: the old one must match, the new one given twice
		server.on("modify_password", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				State.User u = s.user(r);
				String password = r.params.optString("password");
				if (!u.password.equals(r.params.optString("old_password"))) {
					throw new StubServer.ServerError(1006, "原密码错误", false);
				}
				if (!password.equals(r.params.optString("confirm_password"))) {
					throw new StubServer.ServerError(1007, "两次输入的新密码不一致", false);
				}
				checkPassword(password);
				u.password = password;
				return new JSONObject().put("ret", 1);
			}
		});
		// the withdrawal password: set with the profile, changed with the old one
		server.on("modify_protected_password", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				State.User u = s.user(r);
				if (u.protectedPassword == null) {
					throw new StubServer.ServerError(1008, "请先完善个人资料", false);
				}
				if (!u.protectedPassword.equals(r.params.optString("old_password"))) {
					throw new StubServer.ServerError(1009, "原提现密码错误", false);
				}
				checkPassword(r.params.optString("password"));
				u.protectedPassword = r.params.optString("password");
				return new JSONObject().put("ret", 1);
			}
		});
		// the user's personal data; complete once the real name, id card and withdrawal password are set
		server.on("profile_info", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				State.User u = s.user(r);
				JSONObject p = u.profile;
				boolean complete = p.has("real_name") && p.has("id_card") && u.protectedPassword != null;
				return new JSONObject().put("ret", new JSONObject().put("user_name", u.name)
						.put("real_name", p.optString("real_name", null)).put("id_card", p.optString("id_card", null))
						.put("mobile", p.optString("mobile", null)).put("email", p.optString("email", null))
						.put("is_complete", complete ? 1 : 0));
			}
		});
		// the texts of the login and register pages and the offers after a sign-up (the seed's description)
		server.on("text_description", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws JSONException {
				JSONObject d = new JSONObject(s.seed.getJSONObject("description").toString());
				JSONArray menu = d.getJSONArray("menu");
				for (int i = 0; i < menu.length(); i++) {
					menu.getJSONObject(i).put("url", State.url(r, menu.getJSONObject(i).getString("url")));
				}
				return d;
			}
		});
		// the fields of the app's Account, from the session's user
		server.on("account", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				State.User u = s.user(r);
				int unread = 0;
				for (JSONObject m : u.messages) {
					unread += m.optBoolean("read") ? 0 : 1;
				}
				// the recharge gift (asked with is_charge_gift "1") waits once the user has recharged
				boolean charged = false;
				for (JSONObject f : u.funds) {
					charged |= "charge".equals(f.getString("type"));
				}
				return new JSONObject().put("user_name", u.name).put("balance", money(u.balance)).put("vip", u.vip)
						.put("mobile", u.profile.optString("mobile", null)).put("is_mobile_authenticate", u.profile.has("mobile"))
						.put("bank_no", u.profile.optString("bank_no", null)).put("unread_inbox_num", unread)
						.put("is_show_gyj", "true").put("show_activity", s.seed.optBoolean("member_activity"))
						.put("is_charge_gift", "1".equals(r.params.optString("is_charge_gift")) && charged)
						.put("notices", "1".equals(r.params.optString("read_notice")) ? MessageRequests.noticeHeads(s) : null);
			}
		});
		// the balance, and the ways of paying the recharge screens offer (the seed's pay_channels)
		server.on("get_user_account_balance", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				return new JSONObject().put("balance", money(s.user(r).balance))
						.put("chs_channels", s.seed.optJSONArray("pay_channels"));
			}
		});
	}

	/** A new live session of a user: {sid}. */
	static JSONObject session(State s, State.User u) throws JSONException {
		String sid = "s" + s.nextId();
		s.sessions.put(sid, u);
		return new JSONObject().put("sid", sid);
	}

	/** A new user from a register request: a free name of 3-16 letters, digits, underscores or hanzi. */
	static State.User newUser(State s, JSONObject params) throws StubServer.ServerError, JSONException {
		String name = params.optString("user_name");
		if (!name.matches("[a-zA-Z0-9_\\u4E00-\\u9FA5]{3,16}")) {
			throw new StubServer.ServerError(1010, "用户名须为3-16位中文、数字、字母或下划线", false);
		}
		if (s.users.containsKey(name)) {
			throw new StubServer.ServerError(1002, "该用户名已被注册", false);
		}
		checkPassword(params.optString("password"));
		return s.addUser(name, params.optString("password"));
	}

	/** Passwords are 6-16 characters. */
	static void checkPassword(String password) throws StubServer.ServerError {
		if (password.length() < 6 || password.length() > 16) {
			throw new StubServer.ServerError(1011, "密码须为6-16位", false);
		}
	}

	/** Money as the app shows it: two decimals. */
	static String money(double amount) {
		return String.format("%.2f", amount);
	}
}
