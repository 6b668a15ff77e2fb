/*
 * Server stand-in (stubs/server): the requests of the app's start (client id, start-up ad, banners).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SysRequests {

	static final String GET_CLIENT_ID = "get_client_id";

	static void register(StubServer server) {
		// a new client id for each new client; imsi and imei are optional
		server.on(GET_CLIENT_ID, new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws JSONException {
				String cid = "c" + (++s.lastClient);
				s.clients.add(cid);
				return new JSONObject().put("cid", cid);
			}
		});
		// the start-up ad of the seed, its image and link on this server
		server.on("get_start_up_ads_new", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws JSONException {
				JSONObject ad = s.seed.getJSONObject("start_up_ad");
				return new JSONObject().put("img_url", State.url(r, ad.getString("img_url")))
						.put("link_url", State.url(r, ad.getString("link_url")));
			}
		});
		server.on("get_banner_ads", new StubServer.Handler() {
			public Object handle(StubServer.Request r, State s) throws JSONException {
				JSONArray ads = s.seed.getJSONArray("banner_ads");
				JSONArray out = new JSONArray();
				for (int i = 0; i < ads.length(); i++) {
					JSONObject ad = ads.getJSONObject(i);
					out.put(new JSONObject().put("id", ad.getLong("id"))
							.put("img_url", State.url(r, ad.getString("img_url"))).put("url", State.url(r, ad.optString("url"))));
				}
				return new JSONObject().put("banner_ads", out);
			}
		});
	}
}
