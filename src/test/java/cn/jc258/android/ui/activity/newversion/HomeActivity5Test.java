/*
 * Runs the NBA home for app_type 6 after the guide, with no login but with saved preferences
 * asking for auto-login of a server user who holds 40. It checks that the user is logged in from
 * those preferences and that the hot NBA area shows a match whose bet button starts
 * GuessOneMatchActivity with that match. It also checks that the balance refresh in the opened
 * menu picks up a recharge paid after the screen loaded and shows the recharge gift row.
 */
package cn.jc258.android.ui.activity.newversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.settle;
import static stubserver.Screens.text;
import static stubserver.Screens.texts;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.worldcup.NbaMatch;
import cn.jc258.android.ui.activity.entry.HomeActivityTest;
import cn.jc258.android.ui.activity.entry.SplashPagerActivityTest;
import cn.jc258.android.ui.activity.worldcup.GuessOneMatchActivity;

import com.slidingmenu.lib.SlidingMenu;
import com.zaldaria.android.mix.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Screens;
import stubserver.State;
import stubserver.StubServerRule;

/**
 * The green NBA home (HomeActivity5, app_type 6), as the guide's last page opens it: the remembered
 * user logged in again, the hot NBA matches, the balance refresh button
 * with the recharge gift row, the menu opening and closing.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivity5Test {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private final int appType = JC258.app_type;

	@After
	public void restoreAppType() {
		JC258.app_type = appType;
	}

	@Test
	public void rememberedUserHotMatchesBalanceRefreshAndMenu() throws Exception {
		JC258.app_type = 6;
		// newClient leaves the client logged out, so the name shown later can only come from the
		// auto-login.
		stub.newClient();
		State.User u = stub.server.state.addUser("zhou8", "pw888");
		// The auto-login flag is keyed by the user name plus AUTO_LOGIN and stored beside the last
		// user and password.
		u.balance = 40;
		// what the green login screen keeps when its auto-login box is ticked
		JC258.getSharedPreferences().edit().putBoolean("zhou8" + HomeActivity5.AUTO_LOGIN, true)
				.putString(HomeActivity5.LAST_LOGIN_USER, "zhou8").putString(HomeActivity5.LAST_LOGIN_PASSWORD, "pw888").commit();
		HomeActivity5 home = Screens.next(SplashPagerActivityTest.leaveByTheLastPage(), HomeActivity5.class);

		assertEquals("zhou8", text(home, R.id.txt_user_name));
		assertEquals("40.00元", text(home, R.id.txt_user_balance));
		assertEquals(View.VISIBLE, home.findViewById(R.id.inc_home_main4_hot_area).getVisibility());
		// One indicator dot per page of the hot match pager.
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.main4_hot_match_point_linear)).getChildCount());
		View page = ((ViewPager) home.findViewById(R.id.main4_hot_match_viewpager)).getChildAt(0);
		assertTrue(texts(page), texts(page).contains("湖人 | "));
		page.findViewById(R.id.main4_hot_match_to_bet).performClick();
		Intent guess = shadowOf(home).getNextStartedActivity();
		assertEquals(GuessOneMatchActivity.class.getName(), guess.getComponent().getClassName());
		// The intent carries the chosen match as a serializable NbaMatch under "match_index".
		assertEquals("湖人", ((NbaMatch) guess.getSerializableExtra("match_index")).HostName);

		SlidingMenu menu = (SlidingMenu) home.findViewById(R.id.slidingmenulayout);
		home.findViewById(R.id.app_header_left_button_login).performClick();
		settle();
		assertTrue(menu.isMenuShowing());
		// a recharge paid meanwhile: the refresh button shows the new balance and the recharge gift row
		assertEquals(View.GONE, home.findViewById(R.id.menu_get_money).getVisibility());
		// A 15.5 charge marked paid raises the server balance from 40 to 55.5; the screen learns
		// it only through the refresh button.
		stub.server.state.markPaid(stub.server.state.charge(u, "alipay", 15.5).getString("id"));
		home.findViewById(R.id.act_hm2_v_update).performClick();
		settle();
		assertEquals("55.50元", text(home, R.id.txt_user_balance));
		assertEquals(View.VISIBLE, home.findViewById(R.id.menu_get_money).getVisibility());
		HomeActivityTest.closeByTap(menu);
	}
}
