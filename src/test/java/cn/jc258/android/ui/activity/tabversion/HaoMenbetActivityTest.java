/*
 * Opens HaoMenbetActivity from a hot match of the green home (app type 4) and bets on each of its
 * three tabs, reading the order and balance back from the server user. Each test logs in with a
 * balance of 100, and the charge is 2 yuan for each unit bet. Guess-one bets one result, guess-two
 * bets a result of each of two matches as a 2串1, and guess-score spreads a score margin over
 * several scores with units each. open() sets the static app type, which the @After method puts
 * back.
 */
package cn.jc258.android.ui.activity.tabversion;

import static org.junit.Assert.assertEquals;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;
import static stubserver.Screens.texts;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.jc258.android.JC258;

import com.zaldaria.android.mix.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServerRule;

/**
 * Guess a big-team match, from the fans home's hot match: the guess-one tab bets a result, the
 * guess-two tab a result of each of two matches, the guess-score tab scores with units each; all
 * through bet_v2.
 */
@RunWith(RobolectricTestRunner.class)
public class HaoMenbetActivityTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * Captured for each test before open() changes it.
	 */
	private final int appType = JC258.app_type;

	@After
	public void restoreAppType() {
		JC258.app_type = appType;
	}

	@Test
	public void guessOneBetsTheHostWin() throws Exception {
		State.User u = stub.loggedIn("haomen", "secret1", 100);
		// The index picks a page of the home's hot-match pager; 1 is the second hot match.
		HaoMenbetActivity a = open(1); // the second hot match
		// The tab views sit in the first child of sliding_tabs, and index 1 is the guess-one tab.
		ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.sliding_tabs)).getChildAt(0);
		strip.getChildAt(1).performClick();
		settle();
		View page = currentPage(a);
		assertEquals("阿森纳", ((TextView) page.findViewById(R.id.tv_haomen_host_name)).getText().toString());
		assertEquals("主胜2.05", ((TextView) page.findViewById(R.id.tv_haomen_host_sl)).getText().toString());

		page.findViewById(R.id.tv_haomen_total_money).performClick();
		// Buying with nothing picked is turned down with a toast.
		assertEquals("请选择比赛结果", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.btn_support_host).performClick();
		((EditText) page.findViewById(R.id.ed_guessone_bei)).setText("5");
		page.findViewById(R.id.tv_haomen_total_money).performClick();
		settle();

		// 5 units at 2 yuan each make 10 yuan, so the balance goes from 100 to 90; the rule reads
		// 单关:5:10.
		assertEquals(90, u.balance, 0.001);
		JSONObject params = u.orders.get(0).getJSONObject("params");
		// The content names match 6102, the second hot match, with the host win picked.
		assertEquals("6102^周日002^-1.0:[胜]", params.getString("project_content"));
		assertEquals("单关:5:10", params.getString("bet_rule"));
	}

	@Test
	public void guessScoreBetsSeveralScores() throws Exception {
		State.User u = stub.loggedIn("haomen", "secret1", 100);
		HaoMenbetActivity a = open(0);
		View page = currentPage(a);
		page.findViewById(R.id.tv_haomen_total_money).performClick();
		assertEquals("请选择比赛结果", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.btn_guess_sorce_host_two).performClick();
		page.findViewById(R.id.btn_guess_sorce_host_one).performClick();
		// This second click takes host_two back off, so only 主胜1球 stays picked at its preset 4
		// units, which is 8 yuan.
		page.findViewById(R.id.btn_guess_sorce_host_two).performClick(); // off: as if 主胜1球 alone
		assertEquals(true, texts(page).contains("总计：8元   立即购买"));
		((EditText) page.findViewById(R.id.ed_haomen_bei)).setText("10");
		page.findViewById(R.id.tv_haomen_total_money).performClick();
		settle();

		// 10 units make 20 yuan, so 100 - 20 = 80; list_bei spreads them 3+4+2+1 = 10 over the
		// four scores in project_content.
		assertEquals(80, u.balance, 0.001);
		JSONObject params = u.orders.get(0).getJSONObject("params");
		assertEquals("单关:1:20", params.getString("bet_rule"));
		assertEquals("6001^周日001^-1.0:[1:0,2:1,3:2,胜其他]", params.getString("project_content"));
		assertEquals("[3,4,2,1]", params.getJSONArray("list_bei").toString());
	}

	@Test
	public void guessScoreWithAZeroUnitCountBetsTheMinimum() throws Exception {
		State.User u = stub.loggedIn("haomen", "secret1", 100);
		View page = currentPage(open(0));
		page.findViewById(R.id.btn_guess_sorce_host_one).performClick();
		// a lone 0 is put back to the 4 units of 主胜1球
		((EditText) page.findViewById(R.id.ed_haomen_bei)).setText("0");
		// The field puts itself back to 4 as soon as 0 is entered.
		assertEquals("4", ((EditText) page.findViewById(R.id.ed_haomen_bei)).getText().toString());
		page.findViewById(R.id.tv_haomen_total_money).performClick();
		settle();

		// 4 units make 8 yuan, so 100 - 8 = 92.
		assertEquals(92, u.balance, 0.001);
		assertEquals("单关:1:8", u.orders.get(0).getJSONObject("params").getString("bet_rule"));
	}

	@Test
	public void guessTwoBetsBothMatches() throws Exception {
		State.User u = stub.loggedIn("haomen", "secret1", 100);
		// four hot matches: 曼联, one without 胜平负 (the upper half), 阿森纳, another (the lower)
		JSONArray hot = stub.server.state.seed.getJSONArray("haomen_matches");
		// A copy of the first match with SpfGameId set to 0, so it has no 胜平负 game id.
		JSONObject none = new JSONObject(hot.getJSONObject(0).toString()).put("SpfGameId", 0);
		// The seed is changed before open(), so the home loads the four matches when it starts.
		stub.server.state.seed.put("haomen_matches", new JSONArray().put(hot.get(0)).put(none).put(hot.get(1)).put(hot.get(1)));
		HaoMenbetActivity a = open(0);
		ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.sliding_tabs)).getChildAt(0);
		// Index 2 of the tab strip is the guess-two tab.
		strip.getChildAt(2).performClick();
		settle();
		View page = currentPage(a);
		page.findViewById(R.id.btn_haomen_right).performClick();
		// After the right arrow the first match shown is 曼联.
		assertEquals("曼联", ((TextView) page.findViewById(R.id.tv_haomen_host_name)).getText().toString());
		page.findViewById(R.id.btn_support_host).performClick();
		page.findViewById(R.id.tv_haomen_total_money).performClick();
		// With only the first match picked, the bet is turned down.
		assertEquals("请选择比赛结果", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.btn_support_away_two).performClick();
		((EditText) page.findViewById(R.id.ed_guesstwo_bei)).setText("3");
		page.findViewById(R.id.tv_haomen_total_money).performClick();
		settle();

		// 3 units on a 2串1 make 6 yuan, so 100 - 6 = 94.
		assertEquals(94, u.balance, 0.001);
		JSONObject params = u.orders.get(0).getJSONObject("params");
		// The two picks, host win of 6101 and away win of 6102, are joined with a slash.
		assertEquals("6101^周日001^-1.0:[胜]/6102^周日002^-1.0:[负]", params.getString("project_content"));
		assertEquals("2串1:3:6", params.getString("bet_rule"));
	}

	/** The fans home's hot match on that page opens the guessing screen. */
	private HaoMenbetActivity open(int hot) throws Exception {
		// The app type must be set before the home starts, so the home is built as the one with
		// the hot-match pager.
		JC258.app_type = 4;
		FragmentActivity home = start(GreenTabActivity.class);
		((ViewGroup) home.findViewById(R.id.main2_hot_match_viewpager)).getChildAt(hot).findViewById(R.id.main2_hot_match_to_bet).performClick();
		return next(home, HaoMenbetActivity.class);
	}

	private View currentPage(HaoMenbetActivity a) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		// The page shown is taken from the fragment whose user-visible hint is set; if none has
		// it, the pager's child at the current item index is used instead.
		for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f != null && f.getUserVisibleHint()) {
				return f.getView();
			}
		}
		return pager.getChildAt(pager.getCurrentItem());
	}
}
