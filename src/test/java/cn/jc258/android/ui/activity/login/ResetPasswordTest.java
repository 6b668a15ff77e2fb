/*
 * Changes the login password on two screens, the green mine tab's and the older homes', against a
 * stub server. Each test logs a user in, fills the old, new and repeated password fields through
 * enter, and checks that one local rule rejects the first try. The second try must change the
 * server's password and close the screen. The global app type is changed by one test and put back
 * after every test, so later tests start from the value found at construction.
 */
package cn.jc258.android.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import cn.jc258.android.JC258;
import cn.jc258.android.ui.activity.tabversion.GreenTabActivity;

import com.zaldaria.android.mix.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServerRule;

/** Changing the login password on the green mine tab's screen and on the older homes' screen. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * JUnit builds a new instance for each test, so this holds the app type as it was before the
	 * test changed it.
	 */
	private final int appType = JC258.app_type;

	@After
	public void restoreAppType() {
		// Restores the global so a changed app type does not leak into other tests.
		JC258.app_type = appType;
	}

	/**
	 * Values go in the order old, new, new again, so at least three are needed; settle waits for
	 * any request the submit sends.
	 */
	private void enter(Activity a, int old, int new1, int new2, int submit, String... values) throws Exception {
		((EditText) a.findViewById(old)).setText(values[0]);
		((EditText) a.findViewById(new1)).setText(values[1]);
		((EditText) a.findViewById(new2)).setText(values[2]);
		a.findViewById(submit).performClick();
		settle();
	}

	@Test
	public void theGreenMineTabChangesTheLoginPassword() throws Exception {
		// The green tab screen is used with app_type set to 4, restored after the test.
		JC258.app_type = 4;
		State.User u = stub.loggedIn("green_keeper", "grass2014", 0);
		FragmentActivity home = start(GreenTabActivity.class);
		home.findViewById(R.id.btn_layout_mine).performClick();
		settle();
		home.findViewById(R.id.menu_modify_password).performClick();
		// The mine tab's modify-password row starts ResetPassWord, built here from that intent.
		ResetPassWord a = next(home, ResetPassWord.class);
		enter(a, R.id.change_input_old_password, R.id.change_input_new_password, R.id.change_input_new_password2,
				R.id.change_btn_submit_update, "grass2014", "turf2018", "turf2019");
		// Two different new passwords are refused before any request, and the server keeps the old
		// one.
		assertEquals("两次新密码输入不相同！", ShadowToast.getTextOfLatestToast());
		enter(a, R.id.change_input_old_password, R.id.change_input_new_password, R.id.change_input_new_password2,
				R.id.change_btn_submit_update, "grass2014", "turf2018", "turf2018");
		assertEquals("登录密码修改成功 !", ShadowToast.getTextOfLatestToast());
		assertEquals("turf2018", u.password);
		// Success closes the screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void theOlderHomesScreenChangesTheLoginPassword() throws Exception {
		State.User u = stub.loggedIn("veteran", "vintage1", 0);
		ResetPasswordActivity a = Robolectric.buildActivity(ResetPasswordActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class)).setup().get();
		enter(a, R.id.et_input_old_password, R.id.et_input_new_password, R.id.et_input_new_password2,
				R.id.btn_submit_update, "vintage1", "vintage1", "vintage1");
		// A new password equal to the old is refused locally.
		assertEquals("新密码不能与旧密码相同！", ShadowToast.getTextOfLatestToast());
		enter(a, R.id.et_input_old_password, R.id.et_input_new_password, R.id.et_input_new_password2,
				R.id.btn_submit_update, "vintage1", "modern22", "modern22");
		assertEquals("登录密码修改成功 !", ShadowToast.getTextOfLatestToast());
		assertEquals("modern22", u.password);
		// The password remembered in shared preferences follows the change as well.
		assertEquals("modern22", JC258.getSharedPreferences().getString("last_login_password", null));
		assertTrue(a.isFinishing());
	}
}
