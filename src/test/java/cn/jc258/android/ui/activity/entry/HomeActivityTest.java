/*
 * Exercises the older home screen against a stub server whose users, balances, messages and
 * sessions each test seeds before the screen opens. The three cases are a remembered login that
 * succeeds, one that fails on a wrong password, and a session the server has already dropped. The
 * static helpers are used in a fixed order: rememberLogin writes preferences, open builds the
 * activity and waits for its requests, and closeByTap shuts the sliding menu with a real tap.
 * Assertions read views, the cached account and the stub's sessions, so the screen and the server
 * must agree.
 */
package cn.jc258.android.ui.activity.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.settle;
import static stubserver.Screens.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.ui.activity.login.LoginActivity;
import cn.jc258.android.ui.activity.tabversion.BlueTabLoginActivity;

import com.slidingmenu.lib.SlidingMenu;
import com.zaldaria.android.mix.R;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.State;
import stubserver.StubServerRule;

/**
 * The first older home, as the guide's last page opens it: banners, the auto-login of the last
 * user, the account rows of its sliding menu, the menu opening and closing, and the logout.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * Gives each test a fresh stub server whose state the test edits directly and then checks.
	 */
	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void autoLoginFillsTheMenuWhichOpensClosesAndLogsOut() throws Exception {
		// Logs in nobody yet: the home itself must log in from the remembered user and password
		// written just below.
		stub.newClient();
		State.User u = stub.server.state.addUser("zhang3", "pw123");
		u.balance = 88.5;
		// This must come before the guide opens the home, because the home reads these preferences
		// when it starts.
		rememberLogin("zhang3", "pw123");
		// The guide's last page starts the home, and Screens.next builds the activity from that
		// started intent.
		HomeActivity home = stubserver.Screens.next(SplashPagerActivityTest.leaveByTheLastPage(), HomeActivity.class);

		// The banner pager and the dot row must have the same count, one dot per banner, here 2.
		assertEquals(2, ((ViewPager) home.findViewById(R.id.home_banners)).getAdapter().getCount());
		assertEquals(2, ((LinearLayout) home.findViewById(R.id.layout_dots)).getChildCount());
		assertEquals("zhang3", text(home, R.id.txt_user_name));
		// The balance 88.5 is shown with two decimals, as 88.50.
		assertEquals("账户余额：88.50", text(home, R.id.txt_user_balance));
		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_login).getVisibility());

		// The money is added on the server after the home has shown its balance, so the next check
		// proves that opening the menu fetches the account again: 88.5 + 20 = 108.50.
		stub.server.state.fund(u, "prize", 20, "派奖");
		SlidingMenu menu = (SlidingMenu) home.findViewById(R.id.slidingmenulayout);
		home.findViewById(R.id.app_header_left_button_login).performClick();
		// Lets the menu open and the account request finish before its rows are read.
		settle();
		assertTrue(menu.isMenuShowing());
		// The unread badge must equal the number of messages the stub holds for this user.
		assertEquals(String.valueOf(u.messages.size()), text(home, R.id.btn_unread_num));
		assertEquals("账户余额：108.50", text(home, R.id.txt_user_balance));
		closeByTap(menu);

		// Exit asks first; nothing is cleared until the dialog's OK is pressed.
		home.findViewById(R.id.menu_exit).performClick();
		Dialog affirm = ShadowDialog.getLatestDialog();
		affirm.findViewById(R.id.dialog_ok).performClick();
		settle();
		// Logout must clear both sides: the cached account here and every session on the stub
		// server.
		assertNull(CacheDao.getAccount());
		assertTrue(stub.server.state.sessions.isEmpty());
		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_no_login).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.app_header_left_button_no).getVisibility());
	}

	@Test
	public void aWrongRememberedPasswordLeavesTheHomeLoggedOut() throws Exception {
		stub.newClient();
		stub.server.state.addUser("li4", "right1");
		rememberLogin("li4", "wrong1");
		HomeActivity home = open(HomeActivity.class);

		// The failed auto-login reports the server's error in a dialog and leaves no cached
		// account behind.
		assertTrue(texts(ShadowDialog.getLatestDialog()).contains("用户名或密码错误"));
		assertNull(CacheDao.getAccount());
		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_no_login).getVisibility());
		// The logged-out header button leads to the login screen.
		home.findViewById(R.id.app_header_left_button_no).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anExpiredSessionLogsTheMenuOutAndAsksToLogInAgain() throws Exception {
		JC258.isShowLoginDialog = false; // an expiry dialog an earlier test left open
		// Logs in with balance 10; clearing the sessions next makes the stored session id unknown
		// to the server.
		stub.loggedIn("qian9", "pw999", 10);
		stub.server.state.sessions.clear();
		HomeActivity home = open(HomeActivity.class);

		assertNull(CacheDao.getAccount());
		android.app.AlertDialog expired = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(texts(expired).contains("登录已过期，请重新登录"));
		expired.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the dialog's button posted, so the login screen has been started by the
		// time it is checked.
		ShadowLooper.idleMainLooper();
		assertEquals(BlueTabLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertNull(JC258.sid);
	}

	/** What the login screen keeps of the last login when its auto-login box is ticked. */
	static void rememberLogin(String user, String password) {
		// The commit writes the preferences synchronously, so a screen built right after sees
		// them.
		JC258.getSharedPreferences().edit().putBoolean(LoginActivity.AUTO_LOGIN, true)
				.putString(LoginActivity.LAST_LOGIN_USER, user).putString(LoginActivity.LAST_LOGIN_PASSWORD, password).commit();
	}

	static <T extends Activity> T open(Class<T> home) throws Exception {
		// setup takes the activity through create, start and resume, and settle then waits for the
		// requests it sent.
		T a = Robolectric.buildActivity(home, new Intent(RuntimeEnvironment.getApplication(), home)).setup().get();
		settle();
		return a;
	}



	static String texts(Dialog d) {
		// Collects the text of every view in the dialog's window.
		return stubserver.Screens.texts(d.getWindow().getDecorView());
	}

	/** A tap on the content beside the open menu, which closes the menu. */
	public static void closeByTap(SlidingMenu menu) {
		// Waits out the opening animation, so the content's translation is final before the tap
		// point is taken from it.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The point is 10 pixels inside the content where it now sits beside the menu; with the
		// menu closed the translation is 0, x is 10 and the check below fails.
		float x = menu.getContent().getTranslationX() + 10;
		assertTrue(x > 10);
		long t = SystemClock.uptimeMillis();
		// A down and an up at one point, 50 ms apart, make a tap rather than a drag.
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 100, 0));
		// Waits out the closing animation before checking that the content is back at translation
		// 0.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(menu.isMenuShowing());
		assertEquals(0f, menu.getContent().getTranslationX(), 0f);
	}
}
