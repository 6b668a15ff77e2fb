/*
 * Places bets on the green bet screen for app_type 4, opened from GreenTabActivity's basketball
 * and football buttons, with a logged-in user holding 100. row fetches match row views from the
 * first group of the bet list's adapter, and each pick is clicked on such a view. The basketball
 * part checks the handicap row, the show-plan toggle's percentage reaching the optimisation
 * screen, and a chosen 5% sent with the order. The football part checks a 2串1 pass of three picks
 * and the balance after both orders.
 */
package cn.jc258.android.ui.activity.newversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;
import static stubserver.Screens.texts;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.jc258.android.AppCfg;
import cn.jc258.android.JC258;
import cn.jc258.android.ui.activity.tabversion.GreenTabActivity;

import com.zaldaria.android.mix.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;
import stubserver.StubServerRule;

/** The bet screen of the green variants, opened from the home's football and basketball buttons. */
@RunWith(RobolectricTestRunner.class)
public class JCBetActivity2Test {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private final int appType = JC258.app_type;

	@After
	public void restoreAppType() {
		JC258.app_type = appType;
	}

	/**
	 * Asks the adapter for the child view at the given position of the first group, with no view
	 * to reuse.
	 */
	static View row(JCBetActivity2 bet, int child) {
		ExpandableListView list = (ExpandableListView) bet.findViewById(R.id.bet_match_list);
		return list.getExpandableListAdapter().getChildView(0, child, false, null, list);
	}

	@Test
	public void footballAndBasketballBetsFromTheGreenHome() throws Exception {
		JC258.app_type = 4;
		State.User u = stub.loggedIn("green", "pw1234", 100);
		FragmentActivity home = start(GreenTabActivity.class);
		home.findViewById(R.id.main2_basketball).performClick();
		JCBetActivity2 basket = next(home, JCBetActivity2.class);
		String row = texts(row(basket, 0));
		System.out.println("Handicap row: " + row);
		assertTrue(row, row.contains("湖人 | -4.5 | 勇士 | 1.75 | 1.75"));
		// OPTIONS_RES holds the option view ids; one option on each of two matches makes a
		// two-match pass.
		row(basket, 0).findViewById(AppCfg.OPTIONS_RES[0]).performClick();
		row(basket, 1).findViewById(AppCfg.OPTIONS_RES[1]).performClick();
		basket.findViewById(R.id.act_jbm2_txt_ok).performClick();
		settle();
		// 晒单 on, off, on shows 2%: the optimisation page gets 2; then the 5% picked is bet
		for (int i = 0; i < 3; i++) {
			basket.findViewById(R.id.bet_show_plan).performClick();
		}
		// Three toggles leave 晒单 on at its default of 2, which the optimisation intent carries as
		// comm_pct.
		basket.findViewById(R.id.match_bet_bt_youhua).performClick();
		assertEquals(2, shadowOf(basket).getNextStartedActivity().getIntExtra("comm_pct", 0));
		basket.findViewById(R.id.show_plan_ratio).performClick();
		View ratios = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ViewGroup) ((ViewGroup) ratios).getChildAt(0)).getChildAt(5).findViewById(R.id.common_spinner_layout).performClick();
		// The popup's sixth ratio entry was clicked, and the order records 5 as comm_pct.
		basket.findViewById(R.id.match_bet_bt_submit).performClick();
		settle();
		assertEquals(5, u.orders.get(0).getJSONObject("params").getInt("comm_pct"));
		assertEquals("300125^周" , u.orders.get(0).getJSONObject("params").getString("project_content").substring(0, 8));
		// Two matches with one option each make one note of 2 yuan.
		assertEquals(2, u.orders.get(0).getInt("money"));

		// football pass: the 胜平负 options of the mixed feed, two of one match
		home.findViewById(R.id.main2_football).performClick();
		JCBetActivity2 foot = next(home, JCBetActivity2.class);
		row = texts(row(foot, 0));
		assertTrue(row, row.contains("阿森纳 | 切尔西 | 主胜 | 1.85 | 平 | 3.40 | 主负 | 3.90"));
		row(foot, 0).findViewById(AppCfg.OPTIONS_RES[0]).performClick();
		row(foot, 1).findViewById(AppCfg.OPTIONS_RES[1]).performClick();
		// Two options on the second match and one on the first give two 2串1 notes, 4 yuan.
		row(foot, 1).findViewById(AppCfg.OPTIONS_RES[2]).performClick();
		foot.findViewById(R.id.act_jbm2_txt_ok).performClick();
		settle();
		String shown = texts(foot.findViewById(R.id.jc_bet_views));
		assertTrue(shown, shown.contains("2串1 | 晒单 | 奖金优化 | 1 | 2注 | 4元"));
		// the basket shows the balance (get_user_account_balance) after the first bet
		assertTrue(shown, shown.contains("green | 98.00元"));
		foot.findViewById(R.id.match_bet_bt_submit).performClick();
		settle();
		JSONObject order = u.orders.get(1);
		assertEquals("2串1:1:4", order.getJSONObject("params").getString("bet_rule"));
		assertEquals("200118^周", order.getJSONObject("params").getString("project_content").substring(0, 8));
		// 98 less the 4 of this order leaves 94.
		assertEquals(94, u.balance, 1e-6);
	}
}
