/*
 * Checks the withdrawal profile form reached from the mine tab's personal info screen. For a user
 * with no profile, the info screen shows a dialog whose OK opens CompleteAwardActivity. The first
 * test hits the form's checks (empty name, cash passwords that differ), saves a complete form on
 * the stub server and reads the masked values back. The second test holds the server state's lock
 * while building and submitting the form, so the save is sent before the screen's profile load is
 * answered, and then checks that the save still lands.
 */
package cn.jc258.android.ui.activity.newversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;
import static stubserver.Screens.text;
import static stubserver.Screens.type;
import static stubserver.Screens.visible;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import cn.jc258.android.ui.activity.tabversion.BlueTabActivity;

import com.zaldaria.android.mix.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServerRule;

/**
 * The profile a withdrawal needs, from the mine tab's personal info: a new user is sent to fill it
 * in, it is saved on the stand-in, and the personal info screen then shows it masked.
 */
@RunWith(RobolectricTestRunner.class)
public class CompleteAwardActivityTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void aNewUsersProfileIsSavedAndShownMasked() throws Exception {
		// loggedIn returns the server-side user, whose profile and protectedPassword are read
		// after the save.
		State.User cat = stub.loggedIn("cat", "pw-cat", 0);
		FragmentActivity home = start(BlueTabActivity.class);
		home.findViewById(R.id.btn_layout_mine).performClick();
		settle();
		visible(home).getView().findViewById(R.id.menu_persional_info).performClick();
		PersonalInfoActivity info = next(home, PersonalInfoActivity.class);
		assertEquals("用户名：cat", text(info, R.id.tv_personal_info));
		// A fresh user has no real name or ID card, so opening personal info asks for them first.
		assertEquals("请先完善个人资料", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_message)).getText().toString());
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_ok).performClick();
		CompleteAwardActivity award = next(info, CompleteAwardActivity.class);
		assertEquals("cat", text(award, R.id.tv_ca_user_name));

		award.findViewById(R.id.complete_award_save).performClick();
		assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
		settle();
		type(award, R.id.et_ca_true_name, "张三丰");
		type(award, R.id.et_ca_id_card, "110101199003074518");
		type(award, R.id.et_ca_pwd_cash, "cash-9");
		// The two cash passwords differ only in their last character, which trips the match check
		// once name and ID pass.
		type(award, R.id.et_ca_sure_pwd_cash, "cash-8");
		award.findViewById(R.id.complete_award_save).performClick();
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
		settle();
		type(award, R.id.et_ca_sure_pwd_cash, "cash-9");
		award.findViewById(R.id.complete_award_save).performClick();
		settle();
		assertEquals("完善领奖信息成功", ShadowToast.getTextOfLatestToast());
		// A successful save closes the form.
		assertTrue(award.isFinishing());
		assertEquals("张三丰 110101199003074518 cash-9", cat.profile.getString("real_name") + " "
				+ cat.profile.getString("id_card") + " " + cat.protectedPassword);

		// The mine tab is still shown once the form is finished, so its row opens personal info
		// again.
		visible(home).getView().findViewById(R.id.menu_persional_info).performClick();
		info = next(home, PersonalInfoActivity.class);
		// Name 张三丰 keeps its first character and stars the other two; the 18-digit ID keeps its
		// first four and last three digits, with eleven stars between.
		assertEquals("张** | 1101***********518", text(info, R.id.tv_personal_info_name) + " | " + text(info, R.id.tv_personal_info_uid));
	}

	@Test
	public void aSaveBeforeTheProfileHasLoadedIsKept() throws Exception {
		State.User dan = stub.loggedIn("dan", "pw-dan", 0);
		FragmentActivity home = start(BlueTabActivity.class);
		home.findViewById(R.id.btn_layout_mine).performClick();
		settle();
		visible(home).getView().findViewById(R.id.menu_persional_info).performClick();
		PersonalInfoActivity info = next(home, PersonalInfoActivity.class);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_ok).performClick();

		// the form filled in and saved before the screen's first profile request has answered (the
		// stand-in answers nothing while its state is held)
		CompleteAwardActivity award;
		// getNextStartedActivity supplies the intent from the dialog's OK; building and saving
		// inside this block keeps the profile request unanswered.
		synchronized (stub.server.state) {
			award = Robolectric.buildActivity(CompleteAwardActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
			type(award, R.id.et_ca_true_name, "李四");
			type(award, R.id.et_ca_id_card, "110101199003074518");
			type(award, R.id.et_ca_pwd_cash, "cash-4");
			type(award, R.id.et_ca_sure_pwd_cash, "cash-4");
			award.findViewById(R.id.complete_award_save).performClick();
		}
		// Leaving the block frees the server, settle lets both the profile load and the save
		// answer, and the saved values must survive the load's arrival.
		settle();
		assertEquals("完善领奖信息成功", ShadowToast.getTextOfLatestToast());
		assertEquals("李四 110101199003074518 cash-4", dan.profile.getString("real_name") + " "
				+ dan.profile.getString("id_card") + " " + dan.protectedPassword);
	}
}
