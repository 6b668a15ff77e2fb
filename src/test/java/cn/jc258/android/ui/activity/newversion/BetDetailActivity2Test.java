/*
 * Checks the green screen's bet detail: a basket bet with two combinations whose prizes are
 * computed from the chosen odds. The basket screen is opened with
 * MatchFilterActivity2Test.open(24), options are clicked on adapter-built child views of the match
 * list, and after confirming, the basket's prize text opens the detail screen, whose rows are read
 * straight from its adapter.
 */
package cn.jc258.android.ui.activity.newversion;

import static org.junit.Assert.assertEquals;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.texts;

import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jc258.android.AppCfg;

import com.zaldaria.android.mix.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServerRule;

/** The prize of each combination of the green basket, from its prize text. */
@RunWith(RobolectricTestRunner.class)
public class BetDetailActivity2Test {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void detailListsEachCombinationsPrize() throws Exception {
		stub.newClient();
		// Opens the match list for lottery type 24 with no login.
		JCBetActivity2 bet = MatchFilterActivity2Test.open(24);
		ExpandableListView list = (ExpandableListView) bet.findViewById(R.id.bet_match_list);
		// One option on match 0 and two on match 1 give two 2-leg combinations.
		list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(AppCfg.OPTIONS_RES[0]).performClick();
		list.getExpandableListAdapter().getChildView(0, 1, false, null, list).findViewById(AppCfg.OPTIONS_RES[0]).performClick();
		list.getExpandableListAdapter().getChildView(0, 1, false, null, list).findViewById(AppCfg.OPTIONS_RES[1]).performClick();
		bet.findViewById(R.id.act_jbm2_txt_ok).performClick();
		settle();
		// the prize text opens the detail
		bet.findViewById(R.id.bet_basket_prize).performClick();
		BetDetailActivity2 detail = next(bet, BetDetailActivity2.class);
		ListView rows = (ListView) detail.findViewById(R.id.bet_detail_list);
		// Rows are built from the adapter, and the weekday character after 周 is stripped from the
		// text so the check does not depend on the day.
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			b.append(texts(rows.getAdapter().getView(i, null, rows)));
		}
		// 2.30 x 1.35 x 2 and 2.30 x 2.80 x 2
		assertEquals("2串1 | 周301(主负)x周302(主负)x1倍x2元 | 6.21 | 2串1 | 周301(主负)x周302(主胜)x1倍x2元 | 12.88 | ",
				b.toString().replaceAll("周.", "周"));
		// The total shown is the larger combination's 12.88, not the sum 6.21 + 12.88 = 19.09.
		assertEquals("12.88元", ((TextView) detail.findViewById(R.id.bet_detail_prize)).getText().toString());
	}
}
