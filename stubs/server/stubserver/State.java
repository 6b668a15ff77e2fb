/*
 * The server stand-in's state in memory (stubs/server): what the seed data file holds and what the
 * requests have made: clients, users and their sessions, money moves, orders and recharge orders.
 * Each test starts from a fresh State.seeded().
 */
package stubserver;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class State {

	/** Answered when a request that needs a login comes without a live session (JcRequestProxy: login expired). */
	public static final int LOGIN_EXPIRED = -2000;
	/** Answered when a user's balance can't pay (JcRequestProxy: offers the recharge screen). */
	public static final int NO_FUNDS = 8004;

	/** The seed data file: -Dstubserver.data, by default stubs/server/seed.json. */
	public final JSONObject seed;
	/** Client ids handed out by get_client_id. */
	public final Set<String> clients = new HashSet<String>();
	int lastClient = 0;
	/** Users by name, and the user of each live session id. */
	public final Map<String, User> users = new LinkedHashMap<String, User>();
	public final Map<String, User> sessions = new HashMap<String, User>();
	/** Recharge orders by id: {id, user, way, amount, paid, time}. They stay unpaid until markPaid. */
	public final Map<String, JSONObject> charges = new LinkedHashMap<String, JSONObject>();
	private int lastId = 0;

	/** One account: its passwords, money, profile, and what it has done. */
	public static class User {
		public final String name;
		public String password, protectedPassword;
		public double balance, bonus;
		public int vip;
		/** Profile fields as the profile requests send them (real_name, id_card, mobile, bank_no…). */
		public final JSONObject profile = new JSONObject();
		/** Money moves, oldest first: {id, time, type, amount, balance, note}. */
		public final List<JSONObject> funds = new ArrayList<JSONObject>();
		/** Bet orders, oldest first: {id, time, money, status, params (the bet_v2 params as sent)}. */
		public final List<JSONObject> orders = new ArrayList<JSONObject>();
		/** Inbox messages, oldest first: {id, title, content, time, read}; a new user gets the seed's inbox. */
		public final List<JSONObject> messages = new ArrayList<JSONObject>();
		/** Prize cards the user holds, as the prize card requests send them. */
		public final List<JSONObject> cards = new ArrayList<JSONObject>();

		User(String name, String password) {
			this.name = name;
			this.password = password;
		}
	}

	public State(JSONObject seed) {
		this.seed = seed;
	}

	public static State seeded() throws Exception {
		File f = new File(System.getProperty("stubserver.data", "stubs/server/seed.json"));
		return new State(new JSONObject(new String(Files.readAllBytes(f.toPath()), "UTF-8")));
	}

	/** An absolute URL on this server for a path of the seed, as the client reached it. */
	static String url(StubServer.Request r, String path) {
		return path.isEmpty() || path.startsWith("http") ? path : "http://" + r.host + path;
	}

	/** A new id, unique in this state. */
	public String nextId() {
		return String.valueOf(++lastId);
	}

	/** The time as the app's lists show it. */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public User addUser(String name, String password) throws JSONException {
		User u = new User(name, password);
		JSONArray inbox = seed.optJSONArray("inbox");
		for (int i = 0; inbox != null && i < inbox.length(); i++) {
			u.messages.add(new JSONObject(inbox.getJSONObject(i).toString()).put("id", nextId()).put("read", false));
		}
		users.put(name, u);
		return u;
	}

	/** The user of the request's session; without one, the login-expired error. */
	public User user(StubServer.Request r) throws StubServer.ServerError {
		User u = r.sid == null ? null : sessions.get(r.sid);
		if (u == null) {
			throw new StubServer.ServerError(LOGIN_EXPIRED, "登录已过期，请重新登录", false);
		}
		return u;
	}

	/**
	 * Moves money in (amount > 0) or out (amount < 0) of a user's balance and records the move.
	 * Money out that the balance can't cover is refused with NO_FUNDS, and nothing changes.
	 */
	public JSONObject fund(User u, String type, double amount, String note) throws StubServer.ServerError, JSONException {
		if (u.balance + amount < 0) {
			throw new StubServer.ServerError(NO_FUNDS, "账户余额不足", false);
		}
		u.balance += amount;
		JSONObject f = new JSONObject().put("id", nextId()).put("time", now()).put("type", type)
				.put("amount", amount).put("balance", u.balance).put("note", note);
		u.funds.add(f);
		return f;
	}

	/** Records an unpaid recharge order of a user, by a way of paying. */
	public JSONObject charge(User u, String way, double amount) throws JSONException {
		JSONObject c = new JSONObject().put("id", nextId()).put("user", u.name).put("way", way)
				.put("amount", amount).put("paid", false).put("time", now());
		charges.put(c.getString("id"), c);
		return c;
	}

	/** Marks a recharge order paid, as only a test's own call does: the money reaches the balance once. */
	public void markPaid(String chargeId) throws Exception {
		JSONObject c = charges.get(chargeId);
		if (!c.getBoolean("paid")) {
			c.put("paid", true);
			fund(users.get(c.getString("user")), "charge", c.getDouble("amount"), c.getString("way"));
		}
	}

	// GameRequests: the matches' comments, oldest first: {CommentId, GameCode, SupportType (1 host, 2 away),
	// Content, NickName, Ip, Approver, CreateTime}; and each user's champion bets, oldest first, as gyj_logs answers them.
	public final List<JSONObject> comments = new ArrayList<JSONObject>();
	public final Map<String, List<JSONObject>> gyjLogs = new HashMap<String, List<JSONObject>>();

	public List<JSONObject> gyjLogs(User u) {
		if (!gyjLogs.containsKey(u.name)) {
			gyjLogs.put(u.name, new ArrayList<JSONObject>());
		}
		return gyjLogs.get(u.name);
	}
	// the VIP privileges each user switched away from the seed's default, by user name
	public final Map<String, Set<String>> vipSwitched = new HashMap<String, Set<String>>();
	// feedback the users sent, oldest first: {id, time, user (null without a login), content}
	public final List<JSONObject> feedbacks = new ArrayList<JSONObject>();
}
