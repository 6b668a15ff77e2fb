/*
 * Walks registration from the green home's mine tab, through login, to the register screen and
 * then the success screen. The stub server is given a taken name first, so the first full submit
 * fails on the server side. Before that, a mobile number of the wrong length is rejected on the
 * screen itself. A successful submit must add the user to the server's users, bind the session
 * held in JC258.sid, cache the account through CacheDao, and finish the register screen.
 */
package cn.jc258.android.ui.activity.newversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;
import static stubserver.Screens.texts;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.ui.activity.tabversion.GreenTabActivity;

import com.zaldaria.android.mix.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRule;

/** Registering from the green login screen, to the register-success screen and its offers. */
@RunWith(RobolectricTestRunner.class)
public class UserRegisterTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private final int appType = JC258.app_type;

	@After
	public void restoreAppType() {
		JC258.app_type = appType;
	}

	@Test
	public void aNewUserRegistersAndIsLoggedIn() throws Exception {
		// Seeds the name typed first, so the server answers with its duplicate-name message.
		stub.server.state.addUser("taken_name", "whatever1");
		JC258.app_type = 4;
		FragmentActivity home = start(GreenTabActivity.class);
		home.findViewById(R.id.btn_layout_mine).performClick();
		LoginActivity2 login = next(home, LoginActivity2.class);
		login.findViewById(R.id.login_bt_register2).performClick();
		UserRegisterActivity reg = next(login, UserRegisterActivity.class);
		reg.findViewById(R.id.rl_reg_content).performClick(); // the box unticked, back, and 注册 again
		// Finishing and reopening gives a fresh register screen; the agreement check below expects
		// that screen to start ticked.
		reg.finish();
		login.findViewById(R.id.login_bt_register2).performClick();
		reg = next(login, UserRegisterActivity.class);

		((EditText) reg.findViewById(R.id.et_reg_name)).setText("taken_name");
		((EditText) reg.findViewById(R.id.et_reg_password)).setText("goal2goal");
		((EditText) reg.findViewById(R.id.et_reg_mobile)).setText("1380013800");
		reg.findViewById(R.id.tv_reg_sure).performClick();
		// Ten digits fail the local phone check, so the toast shows and no register request is
		// sent.
		assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());

		((EditText) reg.findViewById(R.id.et_reg_mobile)).setText("13800138000");
		reg.findViewById(R.id.tv_reg_sure).performClick();
		settle();
		// No agreement toast means the fresh screen's box started ticked.
		assertFalse("a new screen starts agreed", ShadowToast.showedToast("请勾选同意jc258.cn网站的《注册协议》和《隐私政策》"));
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("该用户名已被注册", Shadows.shadowOf(error).getMessage().toString());
		// The server error shows in a dialog and leaves the screen open for a retry.
		assertFalse(reg.isFinishing());

		((EditText) reg.findViewById(R.id.et_reg_name)).setText("新球迷_01");
		reg.findViewById(R.id.tv_reg_sure).performClick();
		settle();
		assertTrue(stub.server.state.users.containsKey("新球迷_01"));
		// JC258.sid is the session id the server issued, and that session belongs to the new name.
		assertEquals("新球迷_01", stub.server.state.sessions.get(JC258.sid).name);
		assertEquals("新球迷_01", CacheDao.getAccount().user_name);
		// Success finishes the register screen and starts the success screen checked next.
		assertTrue(reg.isFinishing());

		RegisterSuccessActivity2 done = next(reg, RegisterSuccessActivity2.class);
		assertEquals("新球迷_01", ((TextView) done.findViewById(R.id.tv_register_success_user_name)).getText().toString());
		ListView offers = (ListView) done.findViewById(R.id.lv_reg_success);
		// The success screen lists three offers.
		assertEquals(3, offers.getAdapter().getCount());
		System.out.println("Register success shows: " + texts(done.findViewById(android.R.id.content)));
	}
}
