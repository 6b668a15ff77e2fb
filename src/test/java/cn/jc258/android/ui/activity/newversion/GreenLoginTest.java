/*
 * Robolectric tests of the green tab variant, chosen by setting JC258.app_type to 4, which is
 * restored after each test. They log in with a name and password and check the server session, the
 * cached account, and that the destroyed login screen unregisters the home fragment's receiver.
 * They also log out from the green mine tab, and check that the QQ, WeChat and Alipay buttons
 * leave no session and keep the login screen open.
 */
package cn.jc258.android.ui.activity.newversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.ui.activity.tabfragment.GreenBallFansHomeFragment;
import cn.jc258.android.ui.activity.tabversion.GreenTabActivity;
import cn.jc258.android.ui.activity.tabversion.ThirdRegisterActivity;

import com.zaldaria.android.mix.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServerRule;

/** The green login screen: opened from the mine tab; name and password, and the sign-in with other sites. */
@RunWith(RobolectricTestRunner.class)
public class GreenLoginTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private final int appType = JC258.app_type;

	@After
	public void restoreAppType() {
		JC258.app_type = appType;
	}

	private LoginActivity2 openLogin() throws Exception {
		// Set before the tab activity starts, so anything reading it during start-up sees the
		// green type. With no one logged in, the mine tab opens the login screen directly, so no
		// settle is needed.
		JC258.app_type = 4;
		FragmentActivity home = start(GreenTabActivity.class);
		home.findViewById(R.id.btn_layout_mine).performClick();
		return next(home, LoginActivity2.class);
	}

	@Test
	public void theMineTabOpensTheLoginThatCachesTheAccount() throws Exception {
		stub.server.state.addUser("greenfan", "pitch2014");
		LoginActivity2 login = openLogin();
		assertEquals("注册即送彩金，完善资料再送", ((TextView) login.findViewById(R.id.act_login_to_donate)).getText().toString());

		((EditText) login.findViewById(R.id.login_edit_password)).setText("pitch2014");
		login.findViewById(R.id.login_bt_login).performClick();
		assertEquals("请输入用户名!", ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.login_edit_user)).setText("greenfan");
		login.findViewById(R.id.login_bt_login).performClick();
		settle();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// JC258.sid now holds the id of the session the server created for this name.
		assertEquals("greenfan", stub.server.state.sessions.get(JC258.sid).name);
		assertEquals("greenfan", CacheDao.getAccount().user_name);
		assertTrue(login.isFinishing());
		// gone, it lets go of the home's receivers it registered
		ReflectionHelpers.callInstanceMethod(login, "onDestroy");
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(LoginActivity2.LAST_LOGIN_USER))
				.contains(GreenBallFansHomeFragment.mBroadcastReceiver));
	}

	@Test
	public void theGreenMineTabLogsOut() throws Exception {
		JC258.app_type = 4;
		stub.loggedIn("leaver", "goodbye1", 0);
		// The id is saved before logging out so the test can later check that the server dropped
		// this exact session.
		String session = JC258.sid;
		FragmentActivity home = start(GreenTabActivity.class);
		home.findViewById(R.id.btn_layout_mine).performClick();
		settle();
		home.findViewById(R.id.green_mine_exitlogin).performClick();
		// The logout asks for confirmation in a dialog; pressing its OK button runs the logout.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		settle();
		assertNull(CacheDao.getAccount());
		assertFalse(stub.server.state.sessions.containsKey(session));
		assertTrue(home.isFinishing());
		// Logout finishes the home screen and starts a fresh tab activity of the same class.
		next(home, GreenTabActivity.class);
	}

	@Test
	public void qqWeChatAndAlipaySignInsAreRefused() throws Exception {
		LoginActivity2 login = openLogin();
		login.findViewById(R.id.qq_load).performClick();
		// The QQ click leaves a dialog behind that is no longer showing; the WeChat click is
		// checked the same way.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertFalse(progress.isShowing());
		login.findViewById(R.id.weixin_load).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		settle();

		// Alipay: the stand-in prepares the sign-in string, the Alipay sign-in refuses it
		login.findViewById(R.id.zhifubao_load).performClick();
		settle();
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		// Drains every activity the login started. None of them may be the third-party register
		// screen, whatever else was opened.
		for (Intent i = shadowOf(login).getNextStartedActivity(); i != null; i = shadowOf(login).getNextStartedActivity()) {
			assertFalse(i.getComponent().getClassName().equals(ThirdRegisterActivity.class.getName()));
		}
		assertNull(JC258.sid);
		assertTrue(stub.server.state.sessions.isEmpty());
		assertFalse(login.isFinishing());
	}
}
