package stubserver;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.dao.SharedDao;
import cn.jc258.android.net.sys.Login;
import cn.jc258.android.net.user.GetAccount;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/** Starts the server stand-in in-process, on a fresh seeded state, around each test. */
public class StubServerRule extends ExternalResource {

	public StubServer server;

	@Override
	protected void before() throws Throwable {
		server = new StubServer(State.seeded());
		server.start();
		JC258.sid = null;
		CacheDao.cacheAccount(null);
		// the app's one-dialog-at-a-time flags, which a dialog left open in an earlier test would keep set
		JC258.isShowLoginDialog = JC258.isShowRechargeDialog = JC258.isShowCIDDialog = false;
		JC258.isShowDataErrorDialog = JC258.isShowPromptDialog = JC258.isShowNetErrorDialog = false;
	}

	/** Gets a client id from get_client_id and saves it where BaseProtocol reads it, as the app's start does. */
	public void newClient() throws Exception {
		JSONObject req = new JSONObject().put("req", new JSONObject().put("name", SysRequests.GET_CLIENT_ID));
		SharedDao.saveClientId(server.answer(req, null).getJSONObject("resp").getJSONObject("data").getString("cid"));
	}

	/**
	 * A user with that balance on the stand-in, logged in through the app's own Login and GetAccount
	 * as its login screens do: the session id kept, the account cached.
	 */
	public State.User loggedIn(String name, String password, double balance) throws Exception {
		if (SharedDao.getClientId() == null) {
			newClient();
		}
		State.User u = server.state.addUser(name, password);
		u.balance = balance;
		new Login(RuntimeEnvironment.getApplication(), name, password).execute();
		GetAccount account = new GetAccount(RuntimeEnvironment.getApplication(), true);
		account.execute();
		CacheDao.cacheAccount(account.getAccount());
		return u;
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
