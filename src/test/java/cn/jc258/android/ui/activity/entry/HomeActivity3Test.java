/*
 * Opens HomeActivity3 for a logged-in user with app_type 6 and checks its hot NBA area, the guess
 * entry of the first hot match, the entry of play 26 and the sliding menu. Both entries are
 * checked only through the intent each click starts and its extras.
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
import cn.jc258.android.entity.worldcup.NbaMatch;
import cn.jc258.android.ui.activity.bet.JCBetActivity;
import cn.jc258.android.ui.activity.worldcup.GuessOneMatchActivity;

import com.slidingmenu.lib.SlidingMenu;
import com.zaldaria.android.mix.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServerRule;

/**
 * The third older home (NBA variant, app_type 6), as the register success screen opens it: the
 * hot NBA matches from the stand-in, the guess entry of a match, a play entry, the menu rows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivity3Test {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private final int appType = JC258.app_type;

	@After
	public void restoreAppType() {
		JC258.app_type = appType;
	}

	@Test
	public void hotNbaMatchesShowAndOpenTheirGuess() throws Exception {
		JC258.app_type = 6;
		stub.loggedIn("zhao6", "pw666", 12);
		HomeActivity3 home = HomeActivityTest.open(HomeActivity3.class);

		assertEquals(View.VISIBLE, home.findViewById(R.id.inc_home_main4_hot_area).getVisibility());
		// only the top matches: the seed's third has no top index
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.main4_hot_match_point_linear)).getChildCount());
		// The cache holds the same two matches that the indicators count.
		assertEquals(2, CacheDao.getNbaMatches().size());
		View page = ((ViewPager) home.findViewById(R.id.main4_hot_match_viewpager)).getChildAt(0);
		String shown = texts(page);
		assertTrue(shown, shown.contains("湖人 | ") && shown.contains("勇士 | ") && shown.contains("1.65 | ") && shown.contains("2.05 | "));
		assertTrue(shown, shown.contains("主队背靠背作战") && shown.contains("12-20 | 08:30"));

		page.findViewById(R.id.main4_hot_match_to_bet).performClick();
		Intent guess = shadowOf(home).getNextStartedActivity();
		assertEquals(GuessOneMatchActivity.class.getName(), guess.getComponent().getClassName());
		// The guess screen gets the whole NbaMatch object as a serializable extra under
		// match_index, not an index, and the test checks its GameCode.
		assertEquals("20261220301", ((NbaMatch) guess.getSerializableExtra("match_index")).GameCode);

		home.findViewById(R.id.act_home_main4_llayout_sfc).performClick();
		Intent bet = shadowOf(home).getNextStartedActivity();
		assertEquals(JCBetActivity.class.getName(), bet.getComponent().getClassName());
		// The sfc layout starts the bet screen with lottery_id 26; the default of 0 would show the
		// extra was missing.
		assertEquals(26, bet.getIntExtra("lottery_id", 0));

		assertEquals("zhao6", text(home, R.id.txt_user_name));
		SlidingMenu menu = (SlidingMenu) home.findViewById(R.id.slidingmenulayout);
		// The left header button opens the menu once settled; closeByTap shuts it again, as in the
		// other home tests.
		home.findViewById(R.id.app_header_left_button_login).performClick();
		settle();
		assertTrue(menu.isMenuShowing());
		HomeActivityTest.closeByTap(menu);
	}
}
