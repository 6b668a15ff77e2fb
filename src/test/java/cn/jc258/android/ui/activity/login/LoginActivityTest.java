/*
 * Drives the first login and register screens against a stub server, checking local input rules
 * before any request and the server's users and sessions after. The login case rejects a short
 * password, logs in, and then follows the lost-password link to an SMS intent. The register case
 * visits the terms page and the SMS register screen, then submits first without a password and
 * then with one, reaching the success screen. Every screen after the first is built by
 * Screens.next from the intent its predecessor started.
 */
package cn.jc258.android.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;

import com.zaldaria.android.mix.R;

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

/** The first login and register screens, opened with the intent the older homes build. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * A new client for each screen, then the activity built from a plain intent.
	 */
	private LoginActivity open() throws Exception {
		stub.newClient();
		return Robolectric.buildActivity(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
	}

	@Test
	public void logInAndFindTheWayToALostPassword() throws Exception {
		stub.server.state.addUser("oldtimer", "classic99");
		LoginActivity login = open();
		((EditText) login.findViewById(R.id.login_edit_user)).setText("oldtimer");
		((EditText) login.findViewById(R.id.login_edit_password)).setText("12345");
		// The 5-character password fails the 6 to 16 rule on the client, so no request is sent and
		// no settle is needed.
		login.findViewById(R.id.login_bt_login).performClick();
		assertEquals("请输入6-16位密码！", ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.login_edit_password)).setText("classic99");
		login.findViewById(R.id.login_bt_login).performClick();
		// Waits for the login request before its results are read.
		settle();
		assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("oldtimer", CacheDao.getAccount().user_name);
		// The session the client now holds must map to this user on the server.
		assertEquals("oldtimer", stub.server.state.sessions.get(JC258.sid).name);
		// A successful login closes the login screen.
		assertTrue(login.isFinishing());

		login.findViewById(R.id.login_find_password).performClick();
		FindPasswordActivity find = next(login, FindPasswordActivity.class);
		find.findViewById(R.id.find_password_bt_send_2).performClick();
		// Finding a password only starts an SMS intent with a fixed number and body; no request is
		// sent.
		Intent sms = shadowOf(find).getNextStartedActivity();
		assertEquals("smsto:12114", sms.getDataString());
		assertEquals("竞彩#找回密码#用户名#身份证号", sms.getStringExtra("sms_body"));
	}

	@Test
	public void registerFromTheLoginScreenToItsOffers() throws Exception {
		LoginActivity login = open();
		login.findViewById(R.id.login_bt_register).performClick();
		RegisterActivity reg = next(login, RegisterActivity.class);

		reg.findViewById(R.id.txt_protocol).performClick();
		ServiceActivity terms = next(reg, ServiceActivity.class);
		// The terms are a local asset page loaded in the web view.
		assertEquals("file:///android_asset/html/terms.html",
				shadowOf((WebView) terms.findViewById(R.id.web_view)).getLastLoadedUrl());
		reg.findViewById(R.id.register_bt_sms_register).performClick();
		SmsRegisterActivity sms = next(reg, SmsRegisterActivity.class);
		sms.findViewById(R.id.register_bt_send_sms).performClick();
		// The SMS register button likewise only prepares an SMS intent.
		assertEquals("竞彩#注册", shadowOf(sms).getNextStartedActivity().getStringExtra("sms_body"));

		((EditText) reg.findViewById(R.id.register_edit_phone)).setText("13700001111");
		((EditText) reg.findViewById(R.id.register_edit_user)).setText("first_user");
		// With the password left empty the server answers with an error dialog and creates no
		// user.
		reg.findViewById(R.id.register_bt_submit).performClick();
		settle();
		assertEquals("密码须为6-16位", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(stub.server.state.users.containsKey("first_user"));

		((EditText) reg.findViewById(R.id.register_edit_password)).setText("firstpass");
		reg.findViewById(R.id.register_bt_submit).performClick();
		settle();
		// The second submit stores the password on the server and caches the new account.
		assertEquals("firstpass", stub.server.state.users.get("first_user").password);
		assertEquals("first_user", CacheDao.getAccount().user_name);
		RegisterSuccessActivity done = next(reg, RegisterSuccessActivity.class);
		// The success screen lists 3 entries.
		assertEquals(3, ((ListView) done.findViewById(R.id.lv_reg_success)).getAdapter().getCount());
	}
}
