/*
 * Drives the third-party registration screen against the stub server. A login probe first shows
 * the outside user OPENID42 has no account. The screen then refuses the password 12345, registers
 * qq_fan on a valid password and hands over to the success screen. A second registration for the
 * same outside user is refused, and a fresh login probe finds the account bound.
 */
package cn.jc258.android.ui.activity.tabversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.net.sys.ThirdLogin;
import cn.jc258.android.ui.activity.newversion.RegisterSuccessActivity2;

import com.zaldaria.android.mix.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRule;

/**
 * Registering a user for an account of another site, opened over the green home with the intent the
 * green login screen builds when that site's user has no account yet; afterwards that site's user logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdRegisterTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * Read when the test instance is built, before the test changes it, so restoreAppType can put
	 * the shared static back afterwards.
	 */
	private final int appType = JC258.app_type;

	@After
	public void restoreAppType() {
		// JC258.app_type is a static, so without this the 4 set in the test would carry into later
		// tests in the same run.
		JC258.app_type = appType;
	}

	/**
	 * Only the outside user id varies; psite is always qq. setup() takes the activity through
	 * create, start and resume, so its views are ready.
	 */
	private ThirdRegisterActivity open(String puser) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdRegisterActivity.class);
		intent.putExtra("puser", puser);
		intent.putExtra("psite", "qq");
		return Robolectric.buildActivity(ThirdRegisterActivity.class, intent).setup().get();
	}

	/**
	 * settle() lets any request the confirm tap started finish, so callers can check toasts,
	 * dialogs and server state right after.
	 */
	private void register(ThirdRegisterActivity a, String name, String password) throws Exception {
		((EditText) a.findViewById(R.id.et_reg_name)).setText(name);
		((EditText) a.findViewById(R.id.et_reg_password)).setText(password);
		a.findViewById(R.id.tv_reg_sure).performClick();
		settle();
	}

	@Test
	public void theOtherSitesUserGetsAnAccountAndLogsInWithIt() throws Exception {
		JC258.app_type = 4;
		start(GreenTabActivity.class);
		// This probe runs before any registration, so the matching probe at the end shows the
		// change comes from registering.
		ThirdLogin before = new ThirdLogin(RuntimeEnvironment.getApplication(), "OPENID42", "qq", "");
		before.execute();
		assertFalse(before.is_exist_partner_user());

		open("OPENID42").findViewById(R.id.rl_reg_content).performClick(); // a screen left with its box unticked
		// The registration uses a second, separate instance, not the one just tapped and
		// abandoned.
		ThirdRegisterActivity a = open("OPENID42");
		register(a, "qq_fan", "12345");
		assertEquals("请输入正确的密码！", ShadowToast.getTextOfLatestToast());
		// The same instance is reused after the refused attempt.
		register(a, "qq_fan", "penguin88");
		assertEquals("qq_fan", CacheDao.getAccount().user_name);
		assertTrue(a.isFinishing());
		RegisterSuccessActivity2 done = next(a, RegisterSuccessActivity2.class);
		assertEquals("qq_fan", ((TextView) done.findViewById(R.id.tv_register_success_user_name)).getText().toString());

		// the same user of that site can't register a second account
		ThirdRegisterActivity again = open("OPENID42");
		register(again, "qq_fan2", "penguin88");
		// The refusal comes as an alert dialog, and the server gains no user qq_fan2.
		assertEquals("该第三方账户已绑定用户", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(stub.server.state.users.containsKey("qq_fan2"));

		// Clearing the sid forces the final probe to log in afresh and set a new sid, which must
		// map to qq_fan's session.
		JC258.sid = null;
		ThirdLogin after = new ThirdLogin(RuntimeEnvironment.getApplication(), "OPENID42", "qq", "");
		after.execute();
		assertTrue(after.is_exist_partner_user());
		assertEquals("qq_fan", stub.server.state.sessions.get(JC258.sid).name);
	}
}
