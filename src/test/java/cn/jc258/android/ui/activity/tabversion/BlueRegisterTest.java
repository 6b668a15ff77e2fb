/*
 * Follows a new user from the blue home's mine tab to BlueTabLoginActivity and on to
 * BlueRegisterActivity, which it checks step by step. It opens the agreement and SMS pages, is
 * turned down first for a short name and then for an unticked agreement, and finally registers.
 * After that it checks the server's user table, the cached account, the saved last login and the
 * home's header.
 */
package cn.jc258.android.ui.activity.tabversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.jc258.android.AppCfg;
import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.ui.activity.newversion.MessageRegisterActivity;
import cn.jc258.android.ui.activity.newversion.RegisterProtocalActivity;
import cn.jc258.android.ui.activity.newversion.RegisterSuccessActivity2;

import com.zaldaria.android.mix.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRule;

/** Registering from the blue login screen: the agreement pages, the SMS way, and a new user. */
@RunWith(RobolectricTestRunner.class)
public class BlueRegisterTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void aNewUserRegistersFromTheLoginScreenAndTheHomeShowsTheLogin() throws Exception {
		FragmentActivity home = start(BlueTabActivity.class);
		home.findViewById(R.id.btn_layout_mine).performClick();
		// With no user logged in, the mine tab opens the login screen, not a fragment.
		BlueTabLoginActivity login = next(home, BlueTabLoginActivity.class);
		login.findViewById(R.id.login_bt_register2).performClick();
		BlueRegisterActivity reg = next(login, BlueRegisterActivity.class);

		reg.findViewById(R.id.tv_registration_protocol).performClick();
		RegisterProtocalActivity agreement = next(reg, RegisterProtocalActivity.class);
		assertEquals("注册协议", ((TextView) agreement.findViewById(R.id.app_header_title)).getText().toString());
		assertEquals(AppCfg.APP_AGREEMENT, shadowOf((WebView) agreement.findViewById(R.id.web_view_reg)).getLastLoadedUrl());
		// The agreement URL must point at the local machine, so the WebView load is expected to
		// stay local.
		assertTrue(AppCfg.APP_AGREEMENT.startsWith("http://127.0.0.1"));

		reg.findViewById(R.id.tv_reg_msg).performClick();
		MessageRegisterActivity sms = next(reg, MessageRegisterActivity.class);
		sms.findViewById(R.id.act_message_reg_send).performClick();
		Intent send = shadowOf(sms).getNextStartedActivity();
		// The SMS way hands off to the messaging app with a fixed number and body instead of
		// registering in the app.
		assertEquals("smsto:12114", send.getDataString());
		assertEquals("竞彩#注册", send.getStringExtra("sms_body"));

		((EditText) reg.findViewById(R.id.et_reg_name)).setText("ab");
		((EditText) reg.findViewById(R.id.et_reg_password)).setText("hoops2016");
		((EditText) reg.findViewById(R.id.et_reg_mobile)).setText("13912345678");
		reg.findViewById(R.id.tv_reg_sure).performClick();
		// "ab" has 2 characters, below the 3 to 16 the rule asks for, so the check fails before
		// the agreement is looked at.
		assertEquals("请输入3-16位用户名，且只能包含中文、数字、字母及下划线！", ShadowToast.getTextOfLatestToast());

		((EditText) reg.findViewById(R.id.et_reg_name)).setText("hoop_fan");
		// The agreement box starts ticked, so this click unticks it; the click at the next step
		// ticks it again.
		reg.findViewById(R.id.rl_reg_content).performClick();
		reg.findViewById(R.id.tv_reg_sure).performClick();
		assertEquals("请勾选同意jc258.cn网站的《注册协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
		// A refused form sends nothing, so the server has no user under that name.
		assertFalse(stub.server.state.users.containsKey("hoop_fan"));

		reg.findViewById(R.id.rl_reg_content).performClick();
		reg.findViewById(R.id.tv_reg_sure).performClick();
		settle();
		// Registration logs the user in as well: the account is cached, the name is saved as
		// last_login_user, and the home's header shows its login button.
		assertEquals("hoops2016", stub.server.state.users.get("hoop_fan").password);
		assertEquals("hoop_fan", CacheDao.getAccount().user_name);
		assertEquals("hoop_fan", JC258.getSharedPreferences().getString("last_login_user", null));
		assertEquals(View.VISIBLE, home.findViewById(R.id.app_header_left_button_login).getVisibility());
		// The success screen is started from the register screen and shows the new name.
		RegisterSuccessActivity2 done = next(reg, RegisterSuccessActivity2.class);
		assertEquals("hoop_fan", ((TextView) done.findViewById(R.id.tv_register_success_user_name)).getText().toString());
	}
}
