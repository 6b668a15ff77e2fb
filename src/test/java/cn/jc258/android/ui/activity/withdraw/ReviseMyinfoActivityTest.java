/*
 * Exercises the older home's profile screens against the stub server. With an empty profile, the
 * revise screen forwards to the completion screen; there a bad email is refused, and a full save
 * writes real name, id card and withdrawal password to the server user. With a seeded complete
 * profile, the masked display is checked, and email and mobile are saved only once the withdrawal
 * password matches. A second profile screen's masking and the withdrawal-password change follow.
 * Each screen is opened by the local open helper, which waits for its first requests.
 */
package cn.jc258.android.ui.activity.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.text;
import static stubserver.Screens.type;

import android.content.Intent;

import cn.jc258.android.ui.activity.newversion.ModifyInfoActivity;

import com.zaldaria.android.mix.R;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServerRule;

/**
 * The older home's profile screens, opened by the intents the home builds: an incomplete profile
 * goes to the completion screen and is saved; a complete one is shown masked, and its email,
 * mobile and withdrawal password change only with the withdrawal password.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviseMyinfoActivityTest {

	/**
	 * A fresh stub server per test; its User objects are read back to see what the screens saved.
	 */
	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void anIncompleteProfileIsCompletedFirst() throws Exception {
		State.User gus = stub.loggedIn("gus", "pw-gus", 0);
		ReviseMyinfoActivity revise = open(ReviseMyinfoActivity.class);
		// Advances the main looper by 300 ms before next() looks for the completion screen, so
		// work the revise screen posted with a delay can run.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		PerfectMyinfoActivity perfect = next(revise, PerfectMyinfoActivity.class);
		assertEquals("gus", text(perfect, R.id.tv_perfect_uname));
		type(perfect, R.id.et_perfect_truename, "李四");
		type(perfect, R.id.et_perfect_idcard, "440304198510101232");
		type(perfect, R.id.et_perfect_email, "gus@mail");
		perfect.findViewById(R.id.bt_perfect_save).performClick();
		// gus@mail is refused with a toast that is already shown without settle().
		assertEquals("请输入有效的邮箱", ShadowToast.getTextOfLatestToast());
		type(perfect, R.id.et_perfect_email, "gus@mail.example");
		type(perfect, R.id.et_perfect_phone, "13700137000");
		type(perfect, R.id.et_perfect_passworda, "cash-g");
		type(perfect, R.id.et_perfect_passwordb, "cash-g");
		perfect.findViewById(R.id.bt_perfect_save).performClick();
		settle();
		assertEquals("个人资料完善成功", ShadowToast.getTextOfLatestToast());
		assertTrue(perfect.isFinishing());
		// One string compares all three saved values at once; the withdrawal password is kept as
		// protectedPassword.
		assertEquals("李四 440304198510101232 cash-g", gus.profile.getString("real_name") + " " + gus.profile.getString("id_card")
				+ " " + gus.protectedPassword);
	}

	@Test
	public void theProfileAndWithdrawalPasswordChangeWithThatPassword() throws Exception {
		State.User hal = stub.loggedIn("hal", "pw-hal", 0);
		// Seeding name, id card and email makes the profile complete, so here the revise screen
		// stays open instead of forwarding.
		hal.profile.put("real_name", "赵六").put("id_card", "440304198510101232").put("email", "old@mail.example");
		hal.protectedPassword = "cash-h";
		ReviseMyinfoActivity revise = open(ReviseMyinfoActivity.class);
		// This screen shows the name as its first character plus two stars, and the 18-digit id as
		// its first four and last four digits with stars between.
		assertEquals("hal | 赵** | 4403**********1232 | old@mail.example", text(revise, R.id.tv_revise_uname) + " | "
				+ text(revise, R.id.tv_revise_truename) + " | " + text(revise, R.id.tv_revise_idcard) + " | " + text(revise, R.id.et_revise_email));
		type(revise, R.id.et_revise_email, "hal@mail.example");
		type(revise, R.id.et_revise_phone, "13600136000");
		revise.findViewById(R.id.bt_revise_save).performClick();
		// Saving without the withdrawal password is stopped on the screen with a toast.
		assertEquals("请输入本站提现密码", ShadowToast.getTextOfLatestToast());
		type(revise, R.id.et_revise_passworda, "cash-x");
		revise.findViewById(R.id.bt_revise_save).performClick();
		settle();
		// A wrong password comes back from the server as an alert, and the email is unchanged, so
		// nothing was written.
		assertEquals("提现密码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("old@mail.example", hal.profile.getString("email"));
		type(revise, R.id.et_revise_passworda, "cash-h");
		revise.findViewById(R.id.bt_revise_save).performClick();
		settle();
		assertEquals("个人资料修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("hal@mail.example 13600136000", hal.profile.getString("email") + " " + hal.profile.getString("mobile"));

		// the green older home's profile screen shows it masked its own way
		ModifyInfoActivity modify = open(ModifyInfoActivity.class);
		// The second screen masks its own way: one star after the name's first character, and the
		// id as its first four and last three digits (4 + 11 + 3 = 18).
		assertEquals("hal | 赵* | 4403***********232", text(modify, R.id.tv_modify_info_user) + " | "
				+ text(modify, R.id.tv_modify_real_name) + " | " + text(modify, R.id.tv_modify_id));

		RevisePasswordActivity password = open(RevisePasswordActivity.class);
		type(password, R.id.et_revisepas_oldpassword, "cash-h");
		type(password, R.id.et_revisepas_newpassword, "cash-h2");
		type(password, R.id.et_revisepas_newpasswordb, "cash-h3");
		password.findViewById(R.id.bt_revisepas_reviseok).performClick();
		// A mismatch between the two new password fields is caught on the screen with a toast.
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
		type(password, R.id.et_revisepas_newpasswordb, "cash-h2");
		password.findViewById(R.id.bt_revisepas_reviseok).performClick();
		settle();
		assertEquals("提现密码修改成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("cash-h2", hal.protectedPassword);
	}

	/** Opens a screen with the intent the older home builds for it, and lets its requests finish. */
	private static <T extends android.app.Activity> T open(Class<T> screen) throws Exception {
		// settle() lets the requests started while the screen is created finish, so its views hold
		// server data before the test reads them.
		T a = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
		settle();
		return a;
	}
}
