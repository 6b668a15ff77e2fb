/*
 * Server stand-in (stubs/server): recharge orders, bank card and withdrawals, and the profile a
 * withdrawal needs (real name, id card, withdrawal password, mobile, email).
 *
 * Recharges are billing: every charge_by_* records an unpaid order (State.charge) and answers what
 * the app hands to its payment stand-in; only a test's own State.markPaid raises the balance.
 */
package stubserver;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PayRequests {

	/** The merchant number the easemobile orders carry to the pay gateway (PayGateway). */
	static final String EASEPAY_MID = "8888";
	/** Answered when the withdrawal password does not match. */
	static final int BAD_PROTECTED_PASSWORD = 1005;
	/** Answered when a step needs the profile or the bank card first. */
	static final int PROFILE_NEEDED = 1006;
	/** Answered when a charge or withdrawal amount is out of range, or a card is used twice. */
	static final int BAD_AMOUNT = 1007;

	static void register(StubServer server) {
		// the recharge prop cards of the seed that this user has not used on a charge yet
		server.on("get_comm_user_cards", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				State.User u = s.user(r);
				JSONArray cards = new JSONArray();
				JSONArray seed = s.seed.optJSONArray("comm_user_cards");
				for (int i = 0; seed != null && i < seed.length(); i++) {
					JSONObject c = seed.getJSONObject(i);
					if (!usedCard(s, u, c.getString("id"))) {
						cards.put(new JSONArray().put(c.getString("describe")).put(c.getString("id")));
					}
				}
				return new JSONObject().put("comm_user_cards", cards);
			}
		});
		// Alipay: the order string PayTask.pay takes
		server.on("charge_by_alipay_simple", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				JSONObject c = charge(r, s, "alipay");
				return new JSONObject().put("serial_number", "out_trade_no=\"" + c.getString("id") + "\"&subject=\"充值\"&total_fee=\""
						+ AccountRequests.money(c.getDouble("amount")) + "\"&sign_type=\"RSA\"&sign=\"" + md5(c.toString()) + "\"");
			}
		});
		// Alipay in the browser: the page of the order on this server
		server.on("charge_by_alipay_wap", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				JSONObject c = charge(r, s, "alipay_wap");
				return new JSONObject().put("url", State.url(r, "/pay/alipay_wap?order=" + c.getString("id")));
			}
		});
		// UnionPay: the trade number UPPayAssistEx.startPay takes
		server.on("charge_by_unionpay_security", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				return new JSONObject().put("serial_number", tn(charge(r, s, "unionpay")));
			}
		});
		server.on("charge_by_unionpay_wap", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				return new JSONObject().put("serial_number", tn(charge(r, s, "unionpay_wap")));
			}
		});
		// WeChat: the fields of the PayReq, as a JSON text
		server.on("charge_by_weixin", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				JSONObject c = charge(r, s, "weixin");
				String ts = String.valueOf(System.currentTimeMillis() / 1000);
				JSONObject order = new JSONObject().put("appid", "wx-app").put("partnerid", EASEPAY_MID)
						.put("prepayid", "wx" + c.getString("id")).put("noncestr", md5(c.getString("time")).substring(0, 16))
						.put("timestamp", ts).put("sign", md5(c.toString() + ts));
				return new JSONObject().put("serial_number", order.toString());
			}
		});
		// PayEase (easemobile): merchant, order number and check value, as a JSON text; the app
		// then creates and pays the order at the pay gateway (PayGateway)
		server.on("charge_by_easemobile", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				JSONObject c = charge(r, s, "easemobile");
				String oid = new SimpleDateFormat("yyyyMMdd").format(new Date()) + "-" + EASEPAY_MID + "-" + c.getString("id");
				c.put("oid", oid);
				JSONObject order = new JSONObject().put("v_mid", EASEPAY_MID).put("v_oid", oid)
						.put("v_md5info", md5(EASEPAY_MID + oid + c.getDouble("amount")));
				return new JSONObject().put("serial_number", order.toString());
			}
		});
		// a prepaid phone card: the order is recorded with the card, unpaid until the card is
		// checked (a test's markPaid); a card already handed in is refused
		server.on("charge_by_mobile_card", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				State.User u = s.user(r);
				String no = r.params.optString("card_no");
				for (JSONObject c : s.charges.values()) {
					if (no.equals(c.optString("card_no"))) {
						throw new StubServer.ServerError(BAD_AMOUNT, "该充值卡已提交过", false);
					}
				}
				s.charge(u, "mobile_card_" + r.params.optString("card_type"), 0).put("card_no", no);
				return new JSONObject().put("ret", 1);
			}
		});

		// the profile and bank card a withdrawal needs; is_complete: 0 no profile, 1 no card, 2 both
		server.on("bank_info", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				State.User u = s.user(r);
				JSONObject p = u.profile;
				JSONObject ret = new JSONObject().put("user_name", u.name).put("real_name", p.optString("real_name"))
						.put("province", p.optString("province")).put("city", p.optString("city"))
						.put("bank_no", p.optString("bank_no")).put("bank_code", p.optString("bank_code"))
						.put("bank_details", p.optString("bank_details")).put("is_complete", complete(u))
						.put("banks", s.seed.optJSONArray("banks"));
				return new JSONObject().put("ret", ret);
			}
		});
		server.on("modify_bank", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				State.User u = s.user(r);
				if (complete(u) == 0) {
					throw new StubServer.ServerError(PROFILE_NEEDED, "请先完善个人资料", false);
				}
				checkProtectedPassword(u, r);
				String[] keys = { "bank_code", "bank_no", "bank_details", "province", "city" };
				for (String k : keys) {
					if (r.params.optString(k).isEmpty()) {
						throw new StubServer.ServerError(PROFILE_NEEDED, "银行信息不完整", false);
					}
				}
				for (String k : keys) {
					u.profile.put(k, r.params.getString(k));
				}
				return new JSONObject().put("ret", 1);
			}
		});
		// money out to the saved card: the balance must cover it (State.fund refuses with 8004)
		server.on("withdraw", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				State.User u = s.user(r);
				if (complete(u) < 2) {
					throw new StubServer.ServerError(PROFILE_NEEDED, "请先完善银行信息", false);
				}
				checkProtectedPassword(u, r);
				double money;
				try {
					money = Double.parseDouble(r.params.optString("money"));
				} catch (NumberFormatException e) {
					money = 0;
				}
				if (money < 10 || money > 100000) {
					throw new StubServer.ServerError(BAD_AMOUNT, "单笔提现最少10元，最多10万元", false);
				}
				String no = u.profile.getString("bank_no");
				s.fund(u, "withdraw", -money, "提现至尾号" + no.substring(no.length() - 4));
				return new JSONObject().put("balance", AccountRequests.money(u.balance));
			}
		});
		// the first filling of the profile: real name, id card and the withdrawal password
		server.on("init_profile", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				State.User u = s.user(r);
				if (complete(u) > 0) {
					throw new StubServer.ServerError(PROFILE_NEEDED, "个人资料已完善，不能修改", false);
				}
				String name = r.params.optString("real_name"), card = r.params.optString("id_card");
				String pwd = r.params.optString("protected_password");
				if (name.length() < 2 || card.length() != 18 || pwd.isEmpty()) {
					throw new StubServer.ServerError(PROFILE_NEEDED, "个人资料不完整", false);
				}
				u.profile.put("real_name", name).put("id_card", card);
				u.protectedPassword = pwd;
				return new JSONObject().put("ret", 1);
			}
		});
		// email (and mobile, when sent), with the withdrawal password
		server.on("modify_profile", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				State.User u = s.user(r);
				checkProtectedPassword(u, r);
				u.profile.put("email", r.params.optString("email", null));
				if (r.params.has("mobile")) {
					u.profile.put("mobile", r.params.optString("mobile", null));
				}
				return new JSONObject().put("ret", 1);
			}
		});
		// binding a mobile: send_sms_code makes a code for the number (the app reads it from the
		// answer, as no SMS can be sent here); authenticate_code binds the number if the code is its
		server.on("mobile_authenticate", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws StubServer.ServerError, JSONException {
				State.User u = s.user(r);
				String mobile = r.params.optString("mobile");
				if ("authenticate_code".equals(r.params.optString("step"))) {
					boolean ok = mobile.equals(u.profile.optString("auth_mobile"))
							&& r.params.optString("auth_number").equals(u.profile.optString("auth_number"));
					if (ok) {
						u.profile.put("mobile", mobile);
						u.profile.remove("auth_mobile");
						u.profile.remove("auth_number");
					}
					return new JSONObject().put("ret", ok ? 1 : 0).put("auth_number", "");
				}
				String code = md5(mobile + s.nextId()).replaceAll("[^0-9]", "").concat("000000").substring(0, 6);
				u.profile.put("auth_mobile", mobile).put("auth_number", code);
				return new JSONObject().put("ret", 1).put("auth_number", code);
			}
		});
	}

	/** Records an unpaid recharge of the request's amount (10 at least, whole yuan as the screens ask). */
	static JSONObject charge(StubServer.Request r, State s, String way) throws StubServer.ServerError, JSONException {
		State.User u = s.user(r);
		double amount = r.params.optDouble("total_money", 0);
		if (amount < 10) {
			throw new StubServer.ServerError(BAD_AMOUNT, "最小充值10元", false);
		}
		JSONObject c = s.charge(u, way, amount);
		if (r.params.has("comm_user_card_id")) {
			c.put("comm_user_card_id", r.params.getString("comm_user_card_id"));
		}
		return c;
	}

	/** Whether a paid recharge of the user has used that prop card. */
	static boolean usedCard(State s, State.User u, String id) throws JSONException {
		for (JSONObject c : s.charges.values()) {
			if (u.name.equals(c.getString("user")) && c.getBoolean("paid") && id.equals(c.optString("comm_user_card_id"))) {
				return true;
			}
		}
		return false;
	}

	/** 0: no real name yet; 1: no bank card yet; 2: both. */
	static int complete(State.User u) {
		if (!u.profile.has("real_name")) {
			return 0;
		}
		return u.profile.has("bank_no") ? 2 : 1;
	}

	static void checkProtectedPassword(State.User u, StubServer.Request r) throws StubServer.ServerError {
		if (u.protectedPassword == null || !u.protectedPassword.equals(r.params.optString("protected_password"))) {
			throw new StubServer.ServerError(BAD_PROTECTED_PASSWORD, "提现密码错误", false);
		}
	}

	/** A UnionPay trade number for a charge: its time and id. */
	static String tn(JSONObject c) throws JSONException {
		return c.getString("time").replaceAll("[^0-9]", "") + c.getString("id");
	}

	static String md5(String text) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				b.append(String.format("%02x", x));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
