/*
 * Server stand-in (stubs/server): results, help, feedback, recommended apps and settings.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MoreRequests {

	private static final long DAY = 24L * 60 * 60 * 1000;

	static void register(StubServer server) {
		// the seed's results of one play type (lotteryid) on the days from startdate to enddate
		// (startdate alone when enddate is not sent); a seed result's day is days_ago before today
		server.on("matches_result", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws JSONException {
				String lid = String.valueOf(r.params.optInt("lotteryid"));
				String start = r.params.optString("startdate");
				String end = r.params.optString("enddate", start);
				JSONArray seed = s.seed.getJSONArray("match_results");
				JSONArray out = new JSONArray();
				for (int i = 0; i < seed.length(); i++) {
					JSONObject m = seed.getJSONObject(i);
					JSONObject play = m.getJSONObject("plays").optJSONObject(lid);
					String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - m.getInt("days_ago") * DAY));
					if (play == null || day.compareTo(start) < 0 || day.compareTo(end) > 0) {
						continue;
					}
					out.put(new JSONObject().put("matchid", m.getString("matchid")).put("lid", lid)
							.put("GameNo", m.getString("GameNo")).put("GameName", m.getString("GameName"))
							.put("GameTime", day + " " + m.getString("time")).put("HostName", m.getString("HostName"))
							.put("AwayName", m.getString("AwayName")).put("Handicap", m.getString("Handicap"))
							.put("HalfScore", m.getString("HalfScore")).put("FinishScore", m.getString("FinishScore"))
							.put("PrzHandicap", play.getString("result")).put("EndOdd", play.getString("odd")));
				}
				return new JSONObject().put("matches_result", out);
			}
		});
		// the seed's help entries, per_page of them on page page (from 1); past the last page, none
		server.on("help", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws JSONException {
				int perPage = Math.max(1, r.params.optInt("per_page", 10));
				int page = Math.max(1, r.params.optInt("page", 1));
				JSONArray help = s.seed.getJSONArray("help");
				JSONArray out = new JSONArray();
				for (int i = (page - 1) * perPage; i < help.length() && i < page * perPage; i++) {
					JSONObject h = help.getJSONObject(i);
					out.put(new JSONObject().put("content", new JSONObject().put("id", String.valueOf(h.getLong("id")))
							.put("title", h.getString("title"))));
				}
				return new JSONObject().put("notices", out);
			}
		});
		// kept with the session's user, if any
		server.on("feedback", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws JSONException {
				State.User u = r.sid == null ? null : s.sessions.get(r.sid);
				s.feedbacks.add(new JSONObject().put("id", s.nextId()).put("time", State.now())
						.put("user", u == null ? null : u.name).put("content", r.params.optString("content")));
				return new JSONObject().put("status", 1);
			}
		});
		// the seed's apps of the asked soft_type, their links on this server
		server.on("recommend_softs", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws JSONException {
				String type = r.params.optString("soft_type");
				JSONArray softs = s.seed.getJSONArray("softs");
				JSONArray out = new JSONArray();
				for (int i = 0; i < softs.length(); i++) {
					JSONObject soft = softs.getJSONObject(i);
					if (soft.getJSONArray("soft_types").toString().contains("\"" + type + "\"")) {
						out.put(new JSONObject().put("recommend_soft", new JSONObject().put("name", soft.getString("name"))
								.put("description", soft.getString("description"))
								.put("img_url", State.url(r, soft.getString("img_url"))).put("url", State.url(r, soft.getString("url")))));
					}
				}
				return new JSONObject().put("softs", out);
			}
		});
		// the settings and the latest version of the seed, the download on this server
		server.on("get_data", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws JSONException {
				JSONObject upgrade = new JSONObject(s.seed.getJSONObject("upgrade_data").toString());
				upgrade.put("url", State.url(r, upgrade.getString("url")));
				return new JSONObject().put("config_data", s.seed.getJSONObject("config_data")).put("upgrade_data", upgrade);
			}
		});
	}
}
