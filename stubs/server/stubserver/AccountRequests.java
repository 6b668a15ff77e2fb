/*
 * Server stand-in (stubs/server): the account requests: log in and out, and the account summary
 * the screens read after a login.
 */
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

class AccountRequests {

	static void register(StubServer server) {
		// a new session for the right name and password; anything else is refused
		server.on("login", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				State.User u = s.users.get(r.params.optString("user_name"));
				if (u == null || !u.password.equals(r.params.optString("password"))) {
					throw new StubServer.ServerError(1001, "用户名或密码错误", false);
				}
				String sid = "s" + s.nextId();
				s.sessions.put(sid, u);
				return new JSONObject().put("sid", sid);
			}
		});
		server.on("logout", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws JSONException {
				return new JSONObject().put("ret", s.sessions.remove(r.sid) != null ? 1 : 0);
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
						.put("is_show_gyj", "1").put("show_activity", s.seed.optBoolean("member_activity"))
						.put("is_charge_gift", "1".equals(r.params.optString("is_charge_gift")) && charged);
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

	/** Money as the app shows it: two decimals. */
	static String money(double amount) {
		return String.format("%.2f", amount);
	}
}
