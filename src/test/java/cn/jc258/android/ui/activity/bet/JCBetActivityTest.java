package cn.jc258.android.ui.activity.bet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;
import static stubserver.Screens.texts;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.jc258.android.AppCfg;
import cn.jc258.android.JC258;
import cn.jc258.android.ui.activity.tabversion.BlueRechargeActivity;
import cn.jc258.android.ui.activity.tabversion.BlueTabActivity;
import cn.jc258.android.ui.activity.tabversion.BlueTabLoginActivity;

import com.zaldaria.android.mix.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServerRule;

/**
 * The bet screen of the blue variants: the matches of each play from the stand-in, options picked on
 * the list or in a play's dialog, the basket's count and money, and the bet that reaches the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class JCBetActivityTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * app_type is static and some tests change it. It is saved when the test instance is made and
	 * put back after each test.
	 */
	private final int appType = JC258.app_type;

	@After
	public void restoreAppType() {
		JC258.app_type = appType;
	}

	/** The row of the n-th match of the first date, as the list's adapter makes it. */
	static View row(JCBetActivity bet, int child) {
		ExpandableListView list = (ExpandableListView) bet.findViewById(R.id.bet_match_list);
		// Group 0 with no convertView gives a fresh row on every call, so reads after a pick show
		// the picked state.
		return list.getExpandableListAdapter().getChildView(0, child, false, null, list);
	}

	/** Picks options of a match: on its row, or for the plays with a dialog, in the dialog of its row (pressing OK). */
	static void pick(JCBetActivity bet, int child, int lottery, int... options) {
		View row = row(bet, child);
		View open = row.findViewById(R.id.bet_option_open);
		View parent = row;
		Dialog dialog = null;
		// Only rows with an open button take their options in a dialog. Other rows take them
		// directly.
		if (open != null) {
			open.performClick();
			dialog = ShadowDialog.getLatestDialog();
			parent = dialog.findViewById(android.R.id.content);
			// Plays 19 and 28 are the mixed ones. Here the dialog is only opened and left open,
			// and pickMixed does the choosing.
			if (lottery == 19 || lottery == 28) {
				return;
			}
		}
		for (int o : options) {
			// Each option must be a valid index into OPTIONS_RES.
			parent.findViewById(AppCfg.OPTIONS_RES[o]).performClick();
		}
		if (dialog != null) {
			dialog.findViewById(R.id.play_method_d_ok).performClick();
		}
	}

	/** Picks in a mixed play's dialog: options of each play's item, then OK. */
	static void pickMixed(JCBetActivity bet, int child, int[][] playsAndOptions) {
		row(bet, child).findViewById(R.id.bet_option_open).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (int[] po : playsAndOptions) {
			// binarySearch needs MIX_ITEM_IDS sorted. A play id that is absent gives a negative
			// index and an out-of-bounds exception.
			View item = dialog.findViewById(AppCfg.MIX_ITEM_RES[java.util.Arrays.binarySearch(AppCfg.MIX_ITEM_IDS, po[0])]);
			item.findViewById(AppCfg.OPTIONS_RES[po[1]]).performClick();
		}
		dialog.findViewById(R.id.play_method_d_ok).performClick();
	}

	static JCBetActivity open(int lottery, boolean single) throws Exception {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), JCBetActivity.class)
				.putExtra("lottery_id", lottery).putExtra("lottery_is_single_pass", single);
		// The extras choose the play and single or pass betting. Settling lets the match list load
		// before it is read.
		JCBetActivity bet = Robolectric.buildActivity(JCBetActivity.class, intent).setup().get();
		settle();
		return bet;
	}

	/** Turns from the list page to the basket page with the ball button, and reads its count and money. */
	static String basket(JCBetActivity bet) throws Exception {
		// After this the screen shows the basket page. basket_bt_add_edit goes back to the list.
		bet.findViewById(R.id.ball_image).performClick();
		settle();
		return ((TextView) bet.findViewById(R.id.bet_basket_count)).getText() + " "
				+ ((TextView) bet.findViewById(R.id.bet_basket_money)).getText();
	}

	@Test
	public void basketballPassBetFromTheNbaHome() throws Exception {
		State.User u = stub.loggedIn("fan", "pw1234", 200);
		FragmentActivity home = start(BlueTabActivity.class);
		home.findViewById(R.id.btn_nabbet_sf).performClick();
		JCBetActivity bet = next(home, JCBetActivity.class);
		String list = texts(bet.findViewById(R.id.bet_match_list)) + texts(row(bet, 0)) + texts(row(bet, 1));
		System.out.println("Basketball list: " + list);
		assertTrue(list, list.contains("2场比赛可投注") && list.contains("湖人 | 勇士 | 主负 | 2.30 | 主胜 | 1.50"));

		// One option on match 0 and two on match 1 give 1 x 2 = 2 bets, at 2 yuan each 4 yuan.
		pick(bet, 0, 24, 1);
		pick(bet, 1, 24, 0, 1);
		assertEquals("共2注 共计4元", basket(bet));
		((TextView) bet.findViewById(R.id.basket_edit_multiple)).setText("3");
		settle();
		String shown = texts(bet.findViewById(R.id.jc_bet_views));
		System.out.println("Basket: " + shown);
		// With a multiple of 3 the money is 12 yuan. The best prize is 1.50 x 2.80 x 2 yuan x 3 =
		// 25.20.
		assertTrue(shown, shown.contains("过关方式：2串1") && shown.contains("共2注 | 共计12元 | 25.20元，明细"));

		bet.findViewById(R.id.match_bet_bt_submit).performClick();
		settle();
		// 200 - 12 = 188.
		assertEquals(188, u.balance, 1e-6);
		JSONObject order = u.orders.get(0);
		assertEquals(12, order.getInt("money"));
		// The first 8 characters end just after "周", before the weekday, which follows the
		// server's date.
		assertEquals("300124^周" , order.getJSONObject("params").getString("project_content").substring(0, 8));
		assertEquals("[300124,300224]", order.getJSONArray("tickets").getJSONObject(0).getJSONArray("matches").toString());
		// the bet went through: the basket is empty again
		assertEquals("共0注", ((TextView) bet.findViewById(R.id.bet_basket_count)).getText().toString());
	}

	@Test
	public void everyPlayListsItsOddsAndCountsItsBets() throws Exception {
		stub.newClient();
		// the plays on the list (18, 20, 24, 25, 27) and those with a dialog (21, 22, 23, 26), passed
		int[] plays = {18, 20, 21, 22, 23, 24, 25, 26, 27};
		for (int play : plays) {
			JCBetActivity bet = open(play, false);
			pick(bet, 0, play, 0, 1);
			pick(bet, 1, play, 1);
			// Two options on match 0 times one on match 1 make 2 bets, which is 4 yuan.
			assertEquals("play " + play, "共2注 共计4元", basket(bet));
		}
		// mixed: several plays of one match in its dialog
		JCBetActivity mixed = open(19, false);
		pickMixed(mixed, 0, new int[][] {{18, 0}, {20, 2}, {21, 5}});
		pickMixed(mixed, 1, new int[][] {{22, 3}, {23, 8}});
		// Three plays on match 0 times two on match 1 make 6 bets, which is 12 yuan.
		assertEquals("共6注 共计12元", basket(mixed));
		JCBetActivity mixedBasket = open(28, false);
		pickMixed(mixedBasket, 0, new int[][] {{24, 1}, {26, 11}});
		pickMixed(mixedBasket, 1, new int[][] {{25, 0}, {27, 1}});
		// Two plays on each match make 2 x 2 = 4 bets, which is 8 yuan.
		assertEquals("共4注 共计8元", basket(mixedBasket));
		// single: only the matches sold single are listed, one is enough
		JCBetActivity single = open(18, true);
		// The single-sold matches may fall under either date group, so both groups are summed.
		assertEquals(2, ((ExpandableListView) single.findViewById(R.id.bet_match_list)).getExpandableListAdapter().getChildrenCount(0)
				+ ((ExpandableListView) single.findViewById(R.id.bet_match_list)).getExpandableListAdapter().getChildrenCount(1));
		pick(single, 0, 18, 0, 2);
		// In single betting each option is its own bet, so two options on one match make 2 bets.
		assertEquals("共2注 共计4元", basket(single));
	}

	@Test
	public void betWithoutLoginShortMoneyOrOneMatch() throws Exception {
		stub.newClient();
		JCBetActivity bet = open(18, false);
		pick(bet, 0, 18, 0);
		basket(bet);
		bet.findViewById(R.id.match_bet_bt_submit).performClick();
		// A pass bet on one match only shows a toast, and no screen is started.
		assertEquals("过关投注，请至少选择2场比赛！", ShadowToast.getTextOfLatestToast());

		// back to the list with the basket's add button, a second match
		bet.findViewById(R.id.basket_bt_add_edit).performClick();
		settle();
		pick(bet, 1, 18, 2);
		assertEquals("共1注 共计2元", basket(bet));
		bet.findViewById(R.id.match_bet_bt_submit).performClick();
		// Without a login, submitting starts the login screen.
		Intent login = shadowOf(bet).getNextStartedActivity();
		assertEquals(BlueTabLoginActivity.class.getName(), login.getComponent().getClassName());

		// The login happens with the bet screen already open. A balance of 1 cannot cover 2 yuan.
		State.User u = stub.loggedIn("poor", "pw1234", 1);
		bet.findViewById(R.id.match_bet_bt_submit).performClick();
		settle();
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("账户余额不足，去充值吧！", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(BlueRechargeActivity.class.getName(), shadowOf(bet).getNextStartedActivity().getComponent().getClassName());
		// The refused bet leaves the balance and the order list untouched.
		assertEquals(1, u.balance, 1e-6);
		assertTrue(u.orders.isEmpty());
	}
}
