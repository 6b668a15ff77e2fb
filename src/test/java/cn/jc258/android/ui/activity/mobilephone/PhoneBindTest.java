/*
 * Robolectric tests of mobile binding from the blue mine tab against the stub server. The first
 * test types a ten-digit number and a wrong code, which are refused by toasts that appear without
 * a settle. It then reads the code the server stored in the profile under auth_number and binds
 * the number with it. Next, the bound screen opens the change screen, and the test delivers the
 * change screen's result back by hand. The second test clears the server sessions before the code
 * request, so the reply is an expired login that shows an alert.
 */
package cn.jc258.android.ui.activity.mobilephone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;
import static stubserver.Screens.text;
import static stubserver.Screens.type;
import static stubserver.Screens.visible;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import cn.jc258.android.JC258;
import cn.jc258.android.ui.activity.tabversion.BlueTabActivity;

import com.zaldaria.android.mix.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServerRule;

/**
 * Binding a mobile from the mine tab: a code is sent for the number, the number is bound with it,
 * and the bound screen changes it to another number the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void aMobileIsBoundWithItsCodeThenChanged() throws Exception {
		State.User eve = stub.loggedIn("eve", "pw-eve", 0);
		FragmentActivity home = start(BlueTabActivity.class);
		home.findViewById(R.id.btn_layout_mine).performClick();
		settle();
		visible(home).getView().findViewById(R.id.menu_mobile_info).performClick();
		PhoneBind bind = next(home, PhoneBind.class);
		assertEquals("eve", text(bind, R.id.login_edit_user_));

		// Ten digits are refused on the spot; the eleven-digit number typed next is accepted and
		// sent.
		type(bind, R.id.phone_edit_number, "1380013800");
		bind.findViewById(R.id.btn_get_code).performClick();
		assertEquals("手机号输入有误", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.phone_edit_number, "13800138000");
		bind.findViewById(R.id.btn_get_code).performClick();
		settle();
		String code = eve.profile.getString("auth_number");
		// Appending a digit guarantees the code differs from the one the server stored, so the
		// bind is refused without a request.
		type(bind, R.id.pnone_code_number, code + "9");
		bind.findViewById(R.id.pnone_bind_btn).performClick();
		assertEquals("验证码输入有误", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.pnone_code_number, code);
		bind.findViewById(R.id.pnone_bind_btn).performClick();
		settle();
		assertEquals("手机号绑定成功！", ShadowToast.getTextOfLatestToast());
		// The server profile now holds the number, and the next screen shows the same value.
		assertEquals("13800138000", eve.profile.getString("mobile"));
		PhoneBind_ed bound = next(bind, PhoneBind_ed.class);
		assertEquals("13800138000", text(bound, R.id.change_user_phone_number));

		// another number, through the change screen the bound screen opens for a result
		bound.findViewById(R.id.change_pnone_bind_btn_GO).performClick();
		PhoneBind_change change = next(bound, PhoneBind_change.class);
		type(change, R.id.change_phone_edit_number, "13900139000");
		change.findViewById(R.id.get_btn_get_code).performClick();
		settle();
		type(change, R.id.change_pnone_code_number, eve.profile.getString("auth_number"));
		change.findViewById(R.id.bind_pnone_bind_btn).performClick();
		settle();
		assertEquals("新手机号绑定成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("13900139000", eve.profile.getString("mobile"));
		// Robolectric does not pass results between activities by itself. The test takes the
		// change screen's result code and intent and feeds them to the bound screen's
		// onActivityResult through receiveResult, with a request intent aimed at the change
		// screen.
		Intent result = shadowOf(change).getResultIntent();
		shadowOf(bound).receiveResult(new Intent(bound, PhoneBind_change.class), shadowOf(change).getResultCode(), result);
		assertEquals("13900139000", text(bound, R.id.change_user_phone_number));
	}

	@Test
	public void aCodeAskedForOnAnExpiredSessionLeadsToTheLogin() throws Exception {
		JC258.isShowLoginDialog = false;
		stub.loggedIn("eve", "pw-eve", 0);
		FragmentActivity home = start(BlueTabActivity.class);
		home.findViewById(R.id.btn_layout_mine).performClick();
		settle();
		visible(home).getView().findViewById(R.id.menu_mobile_info).performClick();
		PhoneBind bind = next(home, PhoneBind.class);
		// Sessions are cleared only after the bind screen has opened, so opening succeeds and only
		// the code request meets the expired session.
		stub.server.state.sessions.clear();
		type(bind, R.id.phone_edit_number, "13800138000");
		bind.findViewById(R.id.btn_get_code).performClick();
		settle();
		assertEquals("登录已过期，请重新登录",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
