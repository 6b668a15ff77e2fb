package stubserver;

import cn.jc258.android.dao.SharedDao;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

/** Starts the server stand-in in-process, on a fresh seeded state, around each test. */
public class StubServerRule extends ExternalResource {

	public StubServer server;

	@Override
	protected void before() throws Throwable {
		server = new StubServer(State.seeded());
		server.start();
	}

	/** Gets a client id from get_client_id and saves it where BaseProtocol reads it, as the app's start does. */
	public void newClient() throws Exception {
		JSONObject req = new JSONObject().put("req", new JSONObject().put("name", SysRequests.GET_CLIENT_ID));
		SharedDao.saveClientId(server.answer(req, null).getJSONObject("resp").getJSONObject("data").getString("cid"));
	}

	@Override
	protected void after() {
		try {
			server.stop();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
