/*
 * Follows one device through ReqLogged, LoginByLid and Logout against the server of
 * StubServerRule. Clearing JC258.sid ends the session on the client, and LoginByLid brings back a
 * session for the same user. After Logout, a new LoginByLid is refused with a message and sets no
 * session id.
 */
package cn.jc258.android.net.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.jc258.android.JC258;
import cn.jc258.android.net.BaseProtocol;
import cn.jc258.android.net.user.ReqLogged;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServerRule;

/** The device's log-in (login_by_lid) and the session check (logged), as the stand-in answers them. */
@RunWith(RobolectricTestRunner.class)
public class LoginByLidTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void theDeviceLogsItsLastUserInAgainUntilThatUserLogsOut() throws Exception {
		// The first check expects the session from loggedIn to be live.
		stub.loggedIn("device_user", "pass123456", 0);
		assertTrue(logged());

		JC258.sid = null;
		assertFalse(logged());
		new LoginByLid(app).execute();
		// The new session id must map on the server to the same user name.
		assertEquals("device_user", stub.server.state.sessions.get(JC258.sid).name);
		assertTrue(logged());

		new Logout(app).execute();
		assertFalse(logged());
		JC258.sid = null;
		final String[] refused = new String[1];
		LoginByLid again = new LoginByLid(app);
		again.setOnErrorListener(new BaseProtocol.OnErrorListener() {
			public void onConnectError(cn.jc258.android.net.core.ConnectionException e) {
			}

			public void onRequestError(cn.jc258.android.entity.base.Error error) {
				refused[0] = error.message;
			}

			public void onRespDataError(cn.jc258.android.entity.base.Error error) {
			}
		});
		again.execute();
		assertNull(JC258.sid);
		// The refusal message says the device has no account it can log in automatically.
		assertEquals("本机没有可自动登录的账户，请先登录", refused[0]);
	}

	/**
	 * Runs one ReqLogged request and reports whether it found a live session.
	 */
	private boolean logged() {
		ReqLogged r = new ReqLogged(app);
		r.execute();
		return r.isLogined();
	}
}
