/*
 * Builds a two-match basket on the play 24 bet screen with JCBetActivityTest's helpers, sets its
 * multiple to 2 and opens the detail screen from the basket's detail button. The header and every
 * combination row are then read from the views as text and compared whole.
 */
package cn.jc258.android.ui.activity.bet;

import static org.junit.Assert.assertEquals;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.texts;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldaria.android.mix.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServerRule;

/** The prize of each combination of the basket, from its detail button. */
@RunWith(RobolectricTestRunner.class)
public class BetDetailActivityTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * Each row is made afresh by the adapter's getView with no recycled view, so every row is read
	 * whatever the list has laid out; each row's texts end with "/ ".
	 */
	static String rows(BetDetailActivity detail) {
		ListView list = (ListView) detail.findViewById(R.id.bet_detail_list);
		ListAdapter a = list.getAdapter();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			b.append(texts(a.getView(i, null, list))).append("/ ");
		}
		return b.toString();
	}

	@Test
	public void detailListsEachCombinationsPrize() throws Exception {
		stub.newClient();
		JCBetActivity bet = JCBetActivityTest.open(24, false);
		// Two options on match 0 and one on match 1 make 2 x 1 = 2 combinations, the two rows
		// checked below; the first is 1.50 x 2.80 x 2 x 2 = 16.80.
		JCBetActivityTest.pick(bet, 0, 24, 0, 1);
		JCBetActivityTest.pick(bet, 1, 24, 1);
		JCBetActivityTest.basket(bet);
		((TextView) bet.findViewById(R.id.basket_edit_multiple)).setText("2");
		settle();
		bet.findViewById(R.id.bet_basket_detail).performClick();
		BetDetailActivity detail = next(bet, BetDetailActivity.class);
		String head = texts(detail.findViewById(R.id.bet_detail_count)) + texts(detail.findViewById(R.id.bet_detail_pass_method))
				+ texts(detail.findViewById(R.id.bet_detail_prize));
		// highest: 2.30 x 2.80 x 2 yuan x 2
		assertEquals("您共选择：2场比赛  | 所选玩法：2串1 | 预计奖金：25.76元 | ", head);
		String rows = rows(detail);
		System.out.println("Detail: " + rows);
		// the weekday of the match numbers is the stand-in's date: left out
		assertEquals("2串1 | 周301(主胜)x周302(主胜)x2倍x2元 | 16.80 | / 2串1 | 周301(主负)x周302(主胜)x2倍x2元 | 25.76 | / ",
				rows.replaceAll("周.", "周"));
	}
}
