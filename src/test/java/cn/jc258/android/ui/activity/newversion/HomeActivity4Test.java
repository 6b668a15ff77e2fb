/*
 * Runs the green home for app_type 5, reached by leaving the splash guide by its last page, with a
 * logged-in user whose bank card and mobile are set on the stub server. It checks the menu's
 * account rows and their masking, the hot match area, the play words and the opening of the menu.
 * It then checks that the personal info row starts the completion screen or the modify screen
 * depending on the profile, and that logout clears the cached account and the server's sessions.
 * JC258.app_type is static, so the test saves it and puts it back.
 */
package cn.jc258.android.ui.activity.newversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.settle;
import static stubserver.Screens.text;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.ui.activity.entry.HomeActivityTest;
import cn.jc258.android.ui.activity.entry.SplashPagerActivityTest;

import com.slidingmenu.lib.SlidingMenu;
import com.zaldaria.android.mix.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Screens;
import stubserver.State;
import stubserver.StubServerRule;

/**
 * The green home (HomeActivity4, app_type 4 and 5), as the guide's last page opens it: the account
 * rows of its menu (name, balance, masked card and phone), the personal info row that asks for the
 * profile, the menu opening and closing, and the logout.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivity4Test {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * Captured when the test instance is made, before the test changes it.
	 */
	private final int appType = JC258.app_type;

	@After
	public void restoreAppType() {
		// Restored after every test so later tests see the original type.
		JC258.app_type = appType;
	}

	@Test
	public void accountRowsProfileRowMenuAndLogout() throws Exception {
		JC258.app_type = 5;
		// The third argument is the starting balance, shown below as 66.00元.
		State.User u = stub.loggedIn("sun7", "pw777", 66);
		u.profile.put("bank_no", "6222020200112233").put("mobile", "13800138000");
		HomeActivity4 home = Screens.next(SplashPagerActivityTest.leaveByTheLastPage(), HomeActivity4.class);

		assertEquals("sun7", text(home, R.id.txt_user_name));
		assertEquals("66.00元", text(home, R.id.txt_user_balance));
		// The 16-digit card keeps its first four and last four digits with six stars between.
		assertEquals("6222******2233", text(home, R.id.menu_bank_info_text));
		// The 11-digit mobile keeps only its last four digits, after seven stars.
		assertEquals("*******8000", text(home, R.id.menu_mobile_info_text));
		assertEquals(View.VISIBLE, home.findViewById(R.id.inc_home_main2_hot_area).getVisibility());
		assertEquals(2, ((ViewPager) home.findViewById(R.id.main2_hot_match_viewpager)).getChildCount());

		assertEquals("3场比赛在售", text(home, R.id.main2_play_word_jczq));
		assertEquals("2场比赛在售", text(home, R.id.main2_play_word_jclq));
		assertEquals("赛果开奖实时查", text(home, R.id.main2_play_word_sgkj));

		SlidingMenu menu = (SlidingMenu) home.findViewById(R.id.slidingmenulayout);
		home.findViewById(R.id.app_header_left_button_login).performClick();
		settle();
		assertTrue(menu.isMenuShowing());
		// The unread badge shows the number of the user's messages.
		assertEquals(String.valueOf(u.messages.size()), text(home, R.id.btn_unread_num));

		// an incomplete profile leads to the completion screen, a complete one to the modify screen
		home.findViewById(R.id.menu_persional_info).performClick();
		settle();
		// With no real name or ID the row starts CompleteAwardActivity.
		assertEquals(CompleteAwardActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Name, ID and protected password set on the server user complete the profile, and the
		// next click starts ModifyInfoActivity.
		u.profile.put("real_name", "孙七").put("id_card", "110101199001011234");
		u.protectedPassword = "pp777";
		home.findViewById(R.id.menu_persional_info).performClick();
		settle();
		assertEquals(ModifyInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// closeByTap shuts the menu by a tap before the logout row is used.
		HomeActivityTest.closeByTap(menu);

		home.findViewById(R.id.menu_exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		settle();
		assertNull(CacheDao.getAccount());
		// Logout ends the session on the server as well as clearing the local account.
		assertTrue(stub.server.state.sessions.isEmpty());
		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_no_login).getVisibility());
	}
}
