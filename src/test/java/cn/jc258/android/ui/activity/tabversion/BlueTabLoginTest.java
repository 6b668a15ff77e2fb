/*
 * Tests login from the blue home and the dialog shown when the server no longer knows the cached
 * session. The first test logs in on BlueTabLoginActivity after an empty password and a wrong one,
 * then checks the server session, the cached account and that the mine tab shows BlueMineFragment.
 * The two expiry tests clear the server sessions after stub.loggedIn, so the home's first request
 * finds the session gone. One goes on from the dialog's button to a fresh login, the other checks
 * that a dialog closed with back shows again at the next expiry.
 */
package cn.jc258.android.ui.activity.tabversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;
import static stubserver.Screens.visible;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.ui.activity.tabfragment.BlueMineFragment;

import com.zaldaria.android.mix.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRule;

/** Logging in from the home's mine tab, on the blue login screen. */
@RunWith(RobolectricTestRunner.class)
public class BlueTabLoginTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void theMineTabAsksForALoginAndGoesOnAfterIt() throws Exception {
		// addUser only creates the account; unlike loggedIn it makes no session, so the app starts
		// logged out.
		stub.server.state.addUser("lucky7", "secret77");
		FragmentActivity home = start(BlueTabActivity.class);
		home.findViewById(R.id.btn_layout_mine).performClick();
		BlueTabLoginActivity login = next(home, BlueTabLoginActivity.class);
		assertEquals("注册即送彩金，完善资料再送", ((TextView) login.findViewById(R.id.act_login_to_donate)).getText().toString());

		((EditText) login.findViewById(R.id.login_edit_user)).setText(" lucky7 ");
		login.findViewById(R.id.login_bt_login).performClick();
		// The password is still empty, so the screen asks for it with a toast before anything is
		// sent.
		assertEquals("请输入密码!", ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.login_edit_password)).setText("secret78");
		login.findViewById(R.id.login_bt_login).performClick();
		settle();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("用户名或密码错误", shadowOf(error).getMessage().toString());
		// A failed login leaves sid null and keeps the screen open.
		assertNull(JC258.sid);
		assertFalse(login.isFinishing());

		((EditText) login.findViewById(R.id.login_edit_password)).setText("secret77");
		login.findViewById(R.id.login_bt_login).performClick();
		settle();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// The sid the app now holds maps to lucky7 in the server's session table.
		assertTrue(stub.server.state.sessions.get(JC258.sid).name.equals("lucky7"));
		assertEquals("lucky7", CacheDao.getAccount().user_name);
		assertTrue(login.isFinishing());

		home.findViewById(R.id.btn_layout_mine).performClick();
		settle();
		// Once logged in, the mine tab shows the mine fragment instead of starting the login
		// screen.
		assertTrue(visible(home) instanceof BlueMineFragment);
	}

	@Test
	public void anExpiredSessionAsksForTheLoginAgain() throws Exception {
		// This static flag is shared across tests, so each expiry test sets it before the home
		// starts.
		JC258.isShowLoginDialog = false;
		stub.loggedIn("sleeper", "nap123456", 0);
		// The app keeps its cached sid, but the server no longer knows it, so the home's first
		// request meets an expired session.
		stub.server.state.sessions.clear();
		FragmentActivity home = start(BlueTabActivity.class);
		AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("登录已过期，请重新登录", shadowOf(expired).getMessage().toString());
		// On expiry the cached account is cleared as well.
		assertNull(CacheDao.getAccount());
		// Drains the starts the home made while opening, so that next() below finds the login
		// screen the dialog button starts.
		while (org.robolectric.Shadows.shadowOf(home).getNextStartedActivity() != null) {
			// the screens opened before
		}
		expired.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		BlueTabLoginActivity login = next(home, BlueTabLoginActivity.class);
		((EditText) login.findViewById(R.id.login_edit_user)).setText("sleeper");

		((EditText) login.findViewById(R.id.login_edit_password)).setText("nap123456");
		login.findViewById(R.id.login_bt_login).performClick();
		settle();
		assertEquals("sleeper", stub.server.state.sessions.get(JC258.sid).name);
		// After the new login the home's header shows its login button again.
		assertEquals(android.view.View.VISIBLE, home.findViewById(R.id.app_header_left_button_login).getVisibility());
		home.findViewById(R.id.btn_layout_mine).performClick();
		settle();
		assertTrue(visible(home) instanceof BlueMineFragment);
	}

	@Test
	public void anExpiryDialogClosedWithBackComesAgainOnTheNextExpiry() throws Exception {
		JC258.isShowLoginDialog = false;
		stub.loggedIn("sleeper", "nap123456", 0);
		stub.server.state.sessions.clear();
		start(BlueTabActivity.class);
		AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("登录已过期，请重新登录", shadowOf(expired).getMessage().toString());
		expired.cancel(); // what back does
		// Lets any work queued by the cancel run before the second login.
		settle();

		// logged in again, the session expires once more
		stub.loggedIn("sleeper", "nap123456", 0);
		stub.server.state.sessions.clear();
		start(BlueTabActivity.class);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		// A fresh dialog shows, so cancelling the first one with back did not block later ones.
		assertTrue(again.isShowing());
		assertEquals("登录已过期，请重新登录", shadowOf(again).getMessage().toString());
	}

	/**
	 * This overload returns ShadowAlertDialog, so getMessage can be called without a cast.
	 */
	private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog d) {
		return org.robolectric.Shadows.shadowOf(d);
	}
}
