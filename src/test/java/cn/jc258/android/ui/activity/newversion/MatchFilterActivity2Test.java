/*
 * Opens the green bet screen for lottery 25 with a new client, opens its match filter through the
 * header popup, and checks that the filter's choice comes back to the list through the activity
 * result. Robolectric does not hand the result over here, so the test replays the filter's result
 * code and intent into the bet screen with receiveResult before settling.
 */
package cn.jc258.android.ui.activity.newversion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.texts;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zaldaria.android.mix.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRule;

/** The green bet screen's match filter: by hot matches and league, handed back to the list. */
@RunWith(RobolectricTestRunner.class)
public class MatchFilterActivity2Test {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * Builds the bet screen with the lottery id extra and settles so its match list has loaded.
	 */
	static JCBetActivity2 open(int lottery) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JCBetActivity2.class).putExtra("lottery_id", lottery);
		JCBetActivity2 bet = Robolectric.buildActivity(JCBetActivity2.class, intent).setup().get();
		settle();
		return bet;
	}

	/**
	 * The header button opens a popup whose select-match entry starts the filter, returned by
	 * next.
	 */
	static MatchFilterActivity2 filter(JCBetActivity2 bet) throws Exception {
		bet.findViewById(R.id.app_header_rlayout_right).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.filter_select_match).performClick();
		return next(bet, MatchFilterActivity2.class);
	}

	@Test
	public void filterKeepsTheHotMatch() throws Exception {
		stub.newClient();
		JCBetActivity2 bet = open(25);
		MatchFilterActivity2 filter = filter(bet);
		TextView count = (TextView) filter.findViewById(R.id.match_select_count);
		// Two matches before any filtering; checking the first option of the first group leaves
		// one, and the count updates at once.
		assertEquals("2", count.getText().toString());
		((RadioButton) ((RadioGroup) filter.findViewById(R.id.match_select_group1)).getChildAt(0)).setChecked(true);
		assertEquals("1", count.getText().toString());
		filter.findViewById(R.id.match_select_bt_ok).performClick();
		// OK sets INTENT_RESULT_RESP as the result code.
		assertEquals(MatchFilterActivity2.INTENT_RESULT_RESP, shadowOf(filter).getResultCode());
		// receiveResult needs the intent the bet screen started for a result, with the filter's
		// code and data.
		shadowOf(bet).receiveResult(shadowOf(bet).getNextStartedActivityForResult().intent, shadowOf(filter).getResultCode(),
				shadowOf(filter).getResultIntent());
		settle();
		ExpandableListView list = (ExpandableListView) bet.findViewById(R.id.bet_match_list);
		// After the filter is applied, the first group holds only the remaining match.
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
		assertEquals(true, texts(list.getExpandableListAdapter().getChildView(0, 0, false, null, list)).contains("湖人"));

		// no league left: the filter's message
		MatchFilterActivity2 none = filter(bet);
		((RadioButton) none.findViewById(R.id.match_select_3_reverse)).setChecked(true);
		// The reverse choice leaves no league, so OK shows a toast instead of returning a result.
		assertEquals("0", ((TextView) none.findViewById(R.id.match_select_count)).getText().toString());
		none.findViewById(R.id.match_select_bt_ok).performClick();
		assertEquals("没有符合条件的赛事！", ShadowToast.getTextOfLatestToast());
	}
}
