/*
 * Starts the home of each variant in turn by setting JC258.app_type to 0, 2, 4 and 6 before each
 * start. It checks the on-sale counts in the play tips and how many matches each bet screen lists
 * from the stub server's seed data: three football matches, two basketball, and two football sold
 * single. The last part edits the NBA seed to check that a reused hot-match page drops an earlier
 * picture. listed counts matches across a bet screen's date groups, and app_type is restored after
 * the test.
 */
package cn.jc258.android.ui.activity.tabfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static stubserver.Screens.next;
import static stubserver.Screens.start;
import static stubserver.Screens.text;
import static stubserver.Screens.texts;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.ui.activity.bet.JCBetActivity;
import cn.jc258.android.ui.activity.newversion.JCBetActivity2;
import cn.jc258.android.ui.activity.tabversion.BlueTabActivity;
import cn.jc258.android.ui.activity.tabversion.GreenTabActivity;
import cn.jc258.android.ui.activity.tabversion.GreenTabNbaActivity;

import com.zaldaria.android.mix.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServerRule;

/**
 * The homes of the variants: the play tips with the count of matches on sale, and the buttons that
 * open the bet screens on the matches of the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMatchListsTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private final int appType = JC258.app_type;

	@After
	public void restoreAppType() {
		JC258.app_type = appType;
	}

	/** The number of matches a bet screen lists, over its date groups. */
	static int listed(Activity bet) {
		// Bet screens group matches by date in an expandable list.
		ExpandableListAdapter a = ((ExpandableListView) bet.findViewById(R.id.bet_match_list)).getExpandableListAdapter();
		int n = 0;
		// Only children are summed, so group header rows are not counted; with no groups the count
		// is 0.
		for (int g = 0; g < a.getGroupCount(); g++) {
			n += a.getChildrenCount(g);
		}
		return n;
	}

	@Test
	public void eachHomeShowsTheTipsAndOpensItsBetScreens() throws Exception {
		// Set before each start so the home built afterwards uses that variant.
		JC258.app_type = 0;
		FragmentActivity mix = start(BlueTabActivity.class);
		assertEquals("3场比赛在售", ((TextView) mix.findViewById(R.id.tv_mix_foot_introduce)).getText().toString());
		assertEquals("2场比赛在售", ((TextView) mix.findViewById(R.id.tv_mix_bask_introduce)).getText().toString());
		mix.findViewById(R.id.btn_jc_football).performClick();
		// The football bet screen lists the same 3 matches its tip counts.
		assertEquals(3, listed(next(mix, JCBetActivity.class)));
		mix.findViewById(R.id.btn_single_pass).performClick();
		// single: only the matches sold single
		assertEquals(2, listed(next(mix, JCBetActivity.class)));

		JC258.app_type = 2;
		FragmentActivity football = start(BlueTabActivity.class);
		// The handicap button lists the same three football matches.
		football.findViewById(R.id.btn_football_rq).performClick();
		JCBetActivity rq = next(football, JCBetActivity.class);
		assertEquals(3, listed(rq));
		System.out.println("Handicap list: " + texts(rq.findViewById(R.id.bet_match_list)));

		JC258.app_type = 4;
		FragmentActivity fans = start(GreenTabActivity.class);
		assertEquals("3场比赛在售", ((TextView) fans.findViewById(R.id.main2_play_word_jczq)).getText().toString());
		assertEquals("2场比赛在售", ((TextView) fans.findViewById(R.id.main2_play_word_jclq)).getText().toString());
		// The green home opens the JCBetActivity2 bet screen, listing the two basketball matches.
		fans.findViewById(R.id.main2_basketball).performClick();
		assertEquals(2, listed(next(fans, JCBetActivity2.class)));

		// the first hot NBA match has a host picture, the second none: a page reused for it shows none
		String pic = RuntimeEnvironment.getApplication().getString(R.string.base_url) + "img/flag_brazil.png";
		// Only the first NBA match gets a host picture, built from the app's base_url string
		// resource.
		stub.server.state.seed.getJSONArray("nba_matches").getJSONObject(0).put("HostPic", pic);
		JC258.app_type = 6;
		FragmentActivity nba = start(GreenTabNbaActivity.class);
		ViewPager hot = (ViewPager) nba.findViewById(R.id.main4_hot_match_viewpager);
		// Pages are switched without smooth scrolling, so the pager moves to each page at once.
		hot.setCurrentItem(1, false);
		hot.setCurrentItem(2, false); // page 0's view shows page 3
		assertEquals("凯尔特人", text(hot.getChildAt(2), R.id.match_host_name));
		// The reused view must hold no drawable, which proves the first match's picture was
		// cleared and not left behind.
		assertNull(((ImageView) hot.getChildAt(2).findViewById(R.id.match_flag_host)).getDrawable());
		nba.findViewById(R.id.green_nba_home_bask_singlepass).performClick();
		// The NBA home's single-pass entry lists one match.
		assertEquals(1, listed(next(nba, JCBetActivity2.class)));
	}
}
