/*
 * Tests BlueResetPassWordActivity, reached from the blue home's mine tab, in its two modes on one
 * screen. In the login-password mode the old password is checked by the server and the new one is
 * saved and checked with a real login. The withdrawal mode needs a profile first, then checks the
 * old withdrawal password and leaves the login password alone. open() needs a user logged in with
 * stub.loggedIn beforehand, and enter() fills the same three fields in both modes and submits
 * them.
 */
package cn.jc258.android.ui.activity.tabversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.net.sys.Login;

import com.zaldaria.android.mix.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServerRule;

/** Changing the login and the withdrawal password from the blue mine tab. */
@RunWith(RobolectricTestRunner.class)
public class BlueResetPassWordTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * The mine tab shows the mine fragment only for a logged-in user, and its modify-password item
	 * opens this screen.
	 */
	private BlueResetPassWordActivity open() throws Exception {
		FragmentActivity home = start(BlueTabActivity.class);
		home.findViewById(R.id.btn_layout_mine).performClick();
		settle();
		home.findViewById(R.id.menu_modify_password).performClick();
		return next(home, BlueResetPassWordActivity.class);
	}

	/**
	 * The same three field ids serve both modes; the settle lets the server answer before the
	 * caller checks the result.
	 */
	private void enter(BlueResetPassWordActivity a, String old, String new1, String new2) throws Exception {
		((EditText) a.findViewById(R.id.change_input_old_password)).setText(old);
		((EditText) a.findViewById(R.id.change_input_new_password)).setText(new1);
		((EditText) a.findViewById(R.id.change_input_new_password2)).setText(new2);
		a.findViewById(R.id.change_btn_submit_update).performClick();
		settle();
	}

	@Test
	public void onlyTheNewLoginPasswordLogsIn() throws Exception {
		State.User u = stub.loggedIn("keeper01", "oldpass01", 0);
		BlueResetPassWordActivity a = open();
		// An empty old password is caught with a toast and no request is made.
		enter(a, "", "newpass02", "newpass02");
		assertEquals("所有输入不能为空！", ShadowToast.getTextOfLatestToast());
		enter(a, "oldpass0x", "newpass02", "newpass02");
		// A wrong old password comes back from the server as an alert dialog, and the screen stays
		// open for another try.
		assertEquals("原密码错误", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(a.isFinishing());

		enter(a, "oldpass01", "newpass02", "newpass02");
		assertEquals("登录密码修改成功 !", ShadowToast.getTextOfLatestToast());
		// The saved login password follows the change, so later automatic logins use the new one.
		assertEquals("newpass02", JC258.getSharedPreferences().getString("last_login_password", null));
		assertTrue(a.isFinishing());
		assertEquals("newpass02", u.password);
		// A fresh login with the old password must fail and one with the new password must
		// succeed, which shows the server really changed it.
		assertFalse(login("keeper01", "oldpass01"));
		assertTrue(login("keeper01", "newpass02"));
	}

	@Test
	public void theWithdrawalPasswordNeedsTheProfileAndTheOldOne() throws Exception {
		State.User u = stub.loggedIn("keeper02", "loginpass", 0);
		BlueResetPassWordActivity a = open();
		// The user from loggedIn has no real name or ID number, so the switch to withdrawal mode
		// is refused with a dialog.
		a.findViewById(R.id.change_getmoney_pass).performClick();
		settle();
		Dialog incomplete = ShadowDialog.getLatestDialog();
		assertEquals("请先完善个人资料", ((TextView) incomplete.findViewById(R.id.dialog_message)).getText().toString());
		incomplete.dismiss();

		// the profile as the profile screens fill it in
		u.profile.put("real_name", "张三").put("id_card", "110101199001011234");
		// The profile and withdrawal password are written straight into the server's user object,
		// which the next request reads.
		u.protectedPassword = "cash1234";
		a.findViewById(R.id.change_getmoney_pass).performClick();
		settle();
		// No new dialog shows, so the latest one is still the dismissed one; the label now asks
		// for the old withdrawal password.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("原提现密码：", ((TextView) a.findViewById(R.id.tv_old)).getText().toString());

		enter(a, "cash1234", "cash5678", "cash5679");
		// Two different new passwords are turned down with a toast.
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
		enter(a, "cash0000", "cash5678", "cash5678");
		assertEquals("原提现密码错误", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A wrong old withdrawal password leaves the stored one as it was.
		assertEquals("cash1234", u.protectedPassword);
		enter(a, "cash1234", "cash5678", "cash5678");
		assertEquals("提现密码修改成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("cash5678", u.protectedPassword);
		// Changing the withdrawal password leaves the login password untouched.
		assertEquals("loginpass", u.password);
		assertTrue(a.isFinishing());
	}

	/**
	 * sid is cleared so the Login request runs without the current session; its result is read as
	 * soon as execute returns.
	 */
	private static boolean login(String name, String password) {
		JC258.sid = null;
		Login l = new Login(RuntimeEnvironment.getApplication(), name, password);
		l.execute();
		return l.isSuccessed();
	}
}
