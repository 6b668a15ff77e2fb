/*
 * Opens HomeActivity2 for a logged-in user with app_type 4 and checks its hot world cup area, one
 * support vote, the bet entry, the play tips, the activity badge and the sliding menu. The vote is
 * checked both on the server's seed record and on the page's percentages; the badge click is
 * checked through the started activity, a shared preference and the badge's visibility.
 */
package cn.jc258.android.ui.activity.entry;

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
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.ui.activity.worldcup.SingleMatchActivity;
import cn.jc258.android.ui.activity.worldcup.WebActivity;

import com.slidingmenu.lib.SlidingMenu;
import com.zaldaria.android.mix.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServerRule;

/**
 * The second older home (world cup variant, app_type 4), as the register success screen opens it:
 * the hot world cup matches from the stand-in, a support for a team, the bet entry, the menu rows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivity2Test {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private final int appType = JC258.app_type;

	@After
	public void restoreAppType() {
		JC258.app_type = appType;
	}

	@Test
	public void hotMatchesShowAndTakeASupportAndTheMenuOpens() throws Exception {
		JC258.app_type = 4;
		stub.loggedIn("wang5", "pw555", 30);
		// The user is logged in before the home opens, so the menu can show the name checked near
		// the end.
		HomeActivity2 home = HomeActivityTest.open(HomeActivity2.class);

		assertEquals(View.VISIBLE, home.findViewById(R.id.inc_home_main2_hot_area).getVisibility());
		ViewPager pager = (ViewPager) home.findViewById(R.id.main2_hot_match_viewpager);
		// The indicator row and the match cache both hold two entries for the hot matches.
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.main2_hot_match_point_linear)).getChildCount());
		assertEquals(2, CacheDao.getWorldMatches().size());
		View page = pager.getChildAt(0);
		String shown = texts(page);
		assertTrue(shown, shown.contains("巴西 | ") && shown.contains("德国 | ") && shown.contains("2.10 | 3.20 | 3.05"));
		assertTrue(shown, shown.contains("主队近五场四胜") && shown.contains("12-19 | 19:50"));
		assertEquals("75%", text(page, R.id.main2_hot_match_zan_left_count));

		// One vote on the left side raises the seed's HostSupport to 4; the page then shows 80%
		// and 20%, which fits 4 of 5 votes, just as the 75% before fits 3 of 4.
		page.findViewById(R.id.main2_hot_match_zan_left).performClick();
		settle();
		JSONObject ext = stub.server.state.seed.getJSONArray("world_cup_single").getJSONObject(0).getJSONObject("SportteryExtend");
		assertEquals(4, ext.getInt("HostSupport"));
		assertEquals("80%", text(page, R.id.main2_hot_match_zan_left_count));
		assertEquals("20%", text(page, R.id.main2_hot_match_zan_right_count));

		page.findViewById(R.id.main2_hot_match_to_bet).performClick();
		Intent bet = shadowOf(home).getNextStartedActivity();
		assertEquals(SingleMatchActivity.class.getName(), bet.getComponent().getClassName());
		// The first page's bet button passes its index, 0, under match_index.
		assertEquals(0, bet.getIntExtra("match_index", -1));

		// the play tips: the matches on sale of each sport, the seed's words, and the activity badge
		assertEquals("3场比赛在售", text(home.findViewById(R.id.main2_football), R.id.main2_play_word));
		assertEquals("2场比赛在售", text(home.findViewById(R.id.main2_basketball), R.id.main2_play_word));
		assertEquals("猜对一场就中奖", text(home.findViewById(R.id.main2_one_match_win), R.id.main2_play_word));
		assertEquals(View.VISIBLE, home.findViewById(R.id.app_header_right_act).getVisibility());
		home.findViewById(R.id.app_header_right_button_act).performClick();
		assertEquals(WebActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Opening the activity page stores 1 under ACTIVITY_HOME; the default of -1 would show the
		// key was never written. The badge is then hidden.
		assertEquals(1, JC258.getSharedPreferences().getInt(HomeActivity2.ACTIVITY_HOME, -1));
		assertEquals(View.GONE, home.findViewById(R.id.app_header_right_act).getVisibility());

		assertEquals("wang5", text(home, R.id.txt_user_name));
		SlidingMenu menu = (SlidingMenu) home.findViewById(R.id.slidingmenulayout);
		// The left header button opens the sliding menu once settled; closeByTap closes it again.
		home.findViewById(R.id.app_header_left_button_login).performClick();
		settle();
		assertTrue(menu.isMenuShowing());
		HomeActivityTest.closeByTap(menu);
	}
}
