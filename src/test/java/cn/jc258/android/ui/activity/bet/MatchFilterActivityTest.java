/*
 * Opens the play 18 bet screen, reaches the match filter through the header's popup, and checks
 * the filter's running count as the hot, odds and league choices change. A confirmed filter's
 * result is passed back into the bet screen by hand, and the list is then counted with count(). A
 * second filter that leaves no match shows a toast on OK.
 */
package cn.jc258.android.ui.activity.bet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zaldaria.android.mix.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRule;

/** The match filter of the bet screen: by hot matches, odds and league, handed back to the list. */
@RunWith(RobolectricTestRunner.class)
public class MatchFilterActivityTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void filterByHotAndLeagueNarrowsTheList() throws Exception {
		stub.newClient();
		JCBetActivity bet = JCBetActivityTest.open(18, false);
		// The header's right button shows a popup window; its filter item starts the filter
		// screen, which next then picks up as the activity started from the bet screen.
		bet.findViewById(R.id.app_header_rlayout_right).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.filter_select_match).performClick();
		MatchFilterActivity filter = next(bet, MatchFilterActivity.class);
		TextView count = (TextView) filter.findViewById(R.id.match_select_count);
		assertEquals("3", count.getText().toString());

		// hot matches only (TheIndex below 999): 2 of 3
		((RadioButton) ((RadioGroup) filter.findViewById(R.id.match_select_group1)).getChildAt(0)).setChecked(true);
		assertEquals("2", count.getText().toString());
		// and not 德甲: 1
		LinearLayout names = (LinearLayout) filter.findViewById(R.id.metch_select_names_linear);
		// Stays null if no league checkbox reads 德甲, and the uncheck below then fails the test
		// with a NullPointerException.
		CheckBox germany = null;
		// League checkboxes are laid out several to a row inside the names layout, so both the
		// rows and their children are walked.
		for (int r = 0; r < names.getChildCount(); r++) {
			LinearLayout row = (LinearLayout) names.getChildAt(r);
			for (int k = 0; k < row.getChildCount(); k++) {
				CheckBox cb = (CheckBox) row.getChildAt(k).findViewById(R.id.select_match_name);
				if (cb.getText().toString().equals("德甲")) {
					germany = cb;
				}
			}
		}
		germany.setChecked(false);
		assertEquals("1", count.getText().toString());
		filter.findViewById(R.id.match_select_bt_ok).performClick();
		// Robolectric does not hand the result back on its own: the filter's result intent and
		// code are passed to the bet screen together with the intent it started for result.
		Intent result = shadowOf(filter).getResultIntent();
		assertEquals(MatchFilterActivity.INTENT_RESULT_RESP, shadowOf(filter).getResultCode());
		shadowOf(bet).receiveResult(shadowOf(bet).getNextStartedActivityForResult().intent, MatchFilterActivity.INTENT_RESULT_RESP, result);
		settle();
		assertEquals(1, count(bet));
		assertEquals(true, stubserver.Screens.texts(JCBetActivityTest.row(bet, 0)).contains("阿森纳"));

		// nothing left: the filter's own message
		bet.findViewById(R.id.app_header_rlayout_right).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.filter_select_match).performClick();
		MatchFilterActivity again = next(bet, MatchFilterActivity.class);
		((RadioButton) ((RadioGroup) again.findViewById(R.id.match_select_group2)).getChildAt(1)).setChecked(true);
		((RadioButton) ((RadioGroup) again.findViewById(R.id.match_select_group1)).getChildAt(0)).setChecked(true);
		// hot, with an odd up to 1.5: 拜仁 (1.40)
		assertEquals("1", ((TextView) again.findViewById(R.id.match_select_count)).getText().toString());
		// every league unticked
		((RadioButton) ((RadioGroup) again.findViewById(R.id.match_select_group3)).getChildAt(1)).setChecked(true);
		assertEquals("0", ((TextView) again.findViewById(R.id.match_select_count)).getText().toString());
		// With a count of 0, OK shows the filter's toast; the test checks only its text.
		again.findViewById(R.id.match_select_bt_ok).performClick();
		assertEquals("没有符合条件的赛事！", ShadowToast.getTextOfLatestToast());
	}

	/** The number of matches the list shows, over its date groups. */
	static int count(JCBetActivity bet) {
		// Sums the children of every date group; a list with no groups gives 0.
		ExpandableListAdapter a = ((ExpandableListView) bet.findViewById(R.id.bet_match_list)).getExpandableListAdapter();
		int n = 0;
		for (int g = 0; g < a.getGroupCount(); g++) {
			n += a.getChildrenCount(g);
		}
		return n;
	}
}
