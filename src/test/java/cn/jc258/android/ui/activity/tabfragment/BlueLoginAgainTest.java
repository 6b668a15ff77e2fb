/*
 * Logs a user in from the NBA home's mine tab, then imitates a new app start by clearing the
 * static session id and the cached account. It checks that the home logs the saved user in again,
 * with a new session on the stub server. It then logs out through the mine tab's confirm dialog
 * and checks that the next start stays logged out. JC258.sid and CacheDao's account are static
 * state shared with the app, so the test resets them by hand before each start.
 */
package cn.jc258.android.ui.activity.tabfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;
import static stubserver.Screens.visible;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.ui.activity.tabversion.BlueTabActivity;
import cn.jc258.android.ui.activity.tabversion.BlueTabLoginActivity;

import com.zaldaria.android.mix.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServerRule;

/** The NBA home logging the last user in again on a new start, and the mine tab logging out. */
@RunWith(RobolectricTestRunner.class)
public class BlueLoginAgainTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void aNewStartLogsTheSavedUserInAgainUntilLogout() throws Exception {
		// The user exists only on the stub server until the login form is filled.
		stub.server.state.addUser("fan_23", "dunk2323");
		FragmentActivity home = start(BlueTabActivity.class);
		home.findViewById(R.id.btn_layout_mine).performClick();
		BlueTabLoginActivity login = next(home, BlueTabLoginActivity.class);
		((EditText) login.findViewById(R.id.login_edit_user)).setText("fan_23");
		((EditText) login.findViewById(R.id.login_edit_password)).setText("dunk2323");
		login.findViewById(R.id.login_bt_login).performClick();
		settle();
		// Kept so the later login can be shown to make a new session rather than reuse this one.
		String firstSession = JC258.sid;

		// the app starts again: no session, no cached account
		JC258.sid = null;
		CacheDao.cacheAccount(null);
		home = start(BlueTabActivity.class);
		assertNotNull(JC258.sid);
		// A different sid proves a fresh login took place on start.
		assertTrue(!JC258.sid.equals(firstSession));
		// The stub maps each session id to its user.
		assertEquals("fan_23", stub.server.state.sessions.get(JC258.sid).name);
		assertEquals("fan_23", CacheDao.getAccount().user_name);
		// The home header shows its logged-in button.
		assertEquals(View.VISIBLE, home.findViewById(R.id.app_header_left_button_login).getVisibility());

		// log out from the mine tab
		home.findViewById(R.id.btn_layout_mine).performClick();
		settle();
		assertTrue(visible(home) instanceof BlueMineFragment);
		// Recorded before logout so the stub can be checked for dropping exactly this session.
		String session = JC258.sid;
		home.findViewById(R.id.btn_mine_exitlogin).performClick();
		Dialog affirm = ShadowDialog.getLatestDialog();
		affirm.findViewById(R.id.dialog_ok).performClick();
		settle();
		assertNull(CacheDao.getAccount());
		assertTrue(!stub.server.state.sessions.containsKey(session));
		// Logging out finishes the home, and next consumes the new BlueTabActivity it started.
		assertTrue(home.isFinishing());
		next(home, BlueTabActivity.class);

		// the next start stays logged out
		JC258.sid = null;
		home = start(BlueTabActivity.class);
		assertNull(CacheDao.getAccount());
		// Without a saved account the header shows its logged-out button instead.
		assertEquals(View.VISIBLE, home.findViewById(R.id.app_header_left_button_no).getVisibility());
	}
}
