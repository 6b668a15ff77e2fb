package cn.jc258.android.ui.activity.tabversion;

import static org.junit.Assert.assertEquals;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.texts;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.jc258.android.AppCfg;
import cn.jc258.android.ui.activity.newversion.JCBetActivity2;

import com.zaldaria.android.mix.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServerRule;

/**
 * The prize optimisation of the green bet screen: a sum spread over the combinations by each method,
 * and the optimised order that bet_v2 takes.
 */
@RunWith(RobolectricTestRunner.class)
public class JcBetBonusYouActivityTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/** The multiples the optimisation gives each combination, in list order. */
	static String multiples(JcBetBonusYouActivity you) {
		// Builds each group view with no view to reuse and reads its multiple; the values are
		// joined by spaces, as in "5 5".
		ExpandableListView list = (ExpandableListView) you.findViewById(R.id.lv_best);
		ExpandableListAdapter a = list.getExpandableListAdapter();
		StringBuilder b = new StringBuilder();
		for (int g = 0; g < a.getGroupCount(); g++) {
			b.append(((TextView) a.getGroupView(g, false, null, list).findViewById(R.id.ed_jcbetbest_money)).getText()).append(" ");
		}
		return b.toString().trim();
	}

	/** The sum field beside the add button (the rows of the list carry the same id). */
	static TextView amount(JcBetBonusYouActivity you) {
		// The rows use the same id, so the field is looked up under the add button's parent to get
		// the sum, not a row.
		return (TextView) ((View) you.findViewById(R.id.btn_m_add).getParent()).findViewById(R.id.ed_jcbetbest_money);
	}

	@Test
	public void spreadsASumByEachMethodAndBetsIt() throws Exception {
		State.User u = stub.loggedIn("opt", "pw1234", 100);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JCBetActivity2.class).putExtra("lottery_id", 25);
		JCBetActivity2 bet = Robolectric.buildActivity(JCBetActivity2.class, intent).setup().get();
		settle();
		ExpandableListView list = (ExpandableListView) bet.findViewById(R.id.bet_match_list);
		// One option on the first match and two on the second give 1 x 2 = 2 combinations of 2串1.
		list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(AppCfg.OPTIONS_RES[0]).performClick();
		list.getExpandableListAdapter().getChildView(0, 1, false, null, list).findViewById(AppCfg.OPTIONS_RES[0]).performClick();
		list.getExpandableListAdapter().getChildView(0, 1, false, null, list).findViewById(AppCfg.OPTIONS_RES[1]).performClick();
		bet.findViewById(R.id.act_jbm2_txt_ok).performClick();
		settle();
		bet.findViewById(R.id.match_bet_bt_youhua).performClick();
		JcBetBonusYouActivity you = next(bet, JcBetBonusYouActivity.class);
		System.out.println("Optimise: " + texts(you.findViewById(android.R.id.content)));

		// the add button raises the sum to an even amount; a changed sum must be optimised first
		you.findViewById(R.id.btn_m_add).performClick();
		assertEquals("6", amount(you).getText().toString());
		you.findViewById(R.id.match_bet_bt_submit).performClick();
		// A changed sum that hasn't been optimised can't be bet.
		assertEquals("请优化后再进行投注", ShadowToast.getTextOfLatestToast());
		// 20 yuan: 10 multiples over the two bets (odds 1.75x1.70 and 1.75x1.80)
		amount(you).setText("20");
		you.findViewById(R.id.btn_jcbetbest_pj).performClick();
		String average = multiples(you);
		you.findViewById(R.id.btn_jcbetbest_bl).performClick();
		String cold = multiples(you);
		you.findViewById(R.id.btn_jcbetbest_br).performClick();
		String hot = multiples(you);
		// the average evens the prizes; the cold and hot methods favour the higher or lower odds
		assertEquals("5 5", average);
		// Cold puts the larger share on the higher odds, and hot puts it on the lower.
		assertEquals("4 6", cold);
		assertEquals("6 4", hot);
		assertEquals("20", ((TextView) you.findViewById(R.id.tv_jcbetbest_total_money)).getText().toString());

		you.findViewById(R.id.match_bet_bt_submit).performClick();
		settle();
		JSONObject order = u.orders.get(0);
		// The order follows the last method chosen (hot): 6 multiples for 12 yuan and 4 for 8, in
		// list order.
		assertEquals("2串1:6:12;2串1:4:8", order.getJSONObject("params").getString("bet_rule"));
		assertEquals(20, order.getInt("money"));
		// Each combination becomes one ticket.
		assertEquals(2, order.getJSONArray("tickets").length());
		assertEquals(80, u.balance, 1e-6);
	}
}
