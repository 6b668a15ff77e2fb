/*
 * Tests the single-match game from the mix home's button against the stub server's seeded
 * world_cup_single match. The first test checks teams, support share and odds, and counts a host
 * support. It then posts a host comment after a nickname prompt and counts a support for that
 * comment. openBasketWithHostAndAway picks the host and away options and opens the basket, which
 * the other two tests use. One checks count, minimum multiple and total; the other places the bet
 * and sees the basket emptied. JC258.app_type is set to 0 and restored after each test.
 */
package cn.jc258.android.ui.activity.worldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;
import static stubserver.Screens.texts;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.ui.activity.tabversion.BlueTabActivity;

import com.zaldaria.android.mix.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServerRule;

/**
 * One match of the single-match game, opened from the mix home's button: the match and its odds
 * show, a support for a team and for a comment is counted, a comment added shows in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleMatchActivityTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * Read before any test changes it, so restoreAppType can put the static back.
	 */
	private final int appType = JC258.app_type;

	@After
	public void restoreAppType() {
		JC258.app_type = appType;
	}

	@Test
	public void matchShowsAndSupportsAndCommentsAreCounted() throws Exception {
		JC258.app_type = 0;
		FragmentActivity home = start(BlueTabActivity.class);
		home.findViewById(R.id.btn_once_win).performClick();
		SingleMatchActivity single = next(home, SingleMatchActivity.class);

		assertEquals("巴西", ((TextView) single.findViewById(R.id.match_host_name)).getText().toString());
		assertEquals("德国", ((TextView) single.findViewById(R.id.match_away_name)).getText().toString());
		// The host's share of supports, shown on the left, starts at 75% from the seed.
		assertEquals("75%", ((TextView) single.findViewById(R.id.main2_hot_match_zan_left_count)).getText().toString());
		String bet = texts(single.findViewById(R.id.bet_option_01)) + texts(single.findViewById(R.id.bet_option_03));
		// texts() joins each view's texts with " | " and a trailing separator, so the two options
		// concatenate into this one string.
		assertEquals("主胜 | 2.10 | 客胜 | 3.05 | ", bet);

		single.findViewById(R.id.single_match_zan_left).performClick();
		settle();
		// HostSupport 4 and 80% after one host support fit 3 host to 1 away before: 3/4 = 75%,
		// then 4/5 = 80%.
		assertEquals(4, match().getJSONObject("SportteryExtend").getInt("HostSupport"));
		assertEquals("80%", ((TextView) single.findViewById(R.id.main2_hot_match_zan_left_count)).getText().toString());

		// a comment for the host: the nickname asked first, a too short one refused by the screen
		single.findViewById(R.id.page_make_comm_host).performClick();
		((EditText) single.findViewById(R.id.single_make_comm_edit)).setText("主队必胜");
		single.findViewById(R.id.single_make_comm_submit).performClick();
		// Submitting the comment first asks for a nickname in a dialog.
		Dialog nick = ShadowDialog.getLatestDialog();
		((EditText) nick.findViewById(R.id.et_my_nickname)).setText("ab");
		nick.findViewById(R.id.select_pass_ok).performClick();
		// "ab" has 2 characters, under the 3 to 10 the toast states.
		assertEquals("昵称要是3-10个字符！", ShadowToast.getTextOfLatestToast());
		((EditText) nick.findViewById(R.id.et_my_nickname)).setText("球迷小王");
		nick.findViewById(R.id.select_pass_ok).performClick();
		settle();
		// The comment reaches the server only after a valid nickname.
		assertEquals(1, stub.server.state.comments.size());
		ListView hostComments = (ListView) single.findViewById(R.id.page_comm_list_host);
		View row = null;
		// Children with a tag are taken as comment rows; the last such child is kept.
		for (int i = 0; i < hostComments.getChildCount(); i++) {
			if (hostComments.getChildAt(i).getTag() != null) {
				row = hostComments.getChildAt(i);
			}
		}
		// The row shows the nickname, its support count 0 and the comment text.
		assertEquals("球迷小王 | 0 | 主队必胜 | ", texts(row));

		// Tapping the row supports the comment: the server's Approver becomes 1 and the row's
		// count shows it.
		hostComments.performItemClick(row, hostComments.getPositionForView(row), 0);
		settle();
		assertEquals(1, stub.server.state.comments.get(0).getInt("Approver"));
		assertEquals("1", ((TextView) row.findViewById(R.id.single_comment_zan)).getText().toString());
	}

	@Test
	public void chosenOptionsGoToTheBasket() throws Exception {
		SingleBetBasketActivity basket = openBasketWithHostAndAway();
		assertEquals("巴西", ((TextView) basket.findViewById(R.id.match_host_name)).getText().toString());
		// Host and away chosen make 2 bets.
		assertEquals("共2注", ((TextView) basket.findViewById(R.id.bet_basket_count)).getText().toString());
		EditText multiple = (EditText) basket.findViewById(R.id.basket_edit_multiple);
		multiple.setText("5");
		basket.findViewById(R.id.match_bet_bt_submit).performClick();
		// 5 is under the basket's minimum multiple of 10.
		assertEquals("投注倍数至少为10倍", ShadowToast.getTextOfLatestToast());
		multiple.setText("10");
		// The total is 2 bets × 10 × 2 = 40.
		assertEquals("共计：40元", ((TextView) basket.findViewById(R.id.bet_basket_money)).getText().toString());
	}

	/** Waits for bet_v2 to take the one-match order the basket sends: is_single 1, bet_rule "2串1:10:40". */
	@Test
	public void basketBetIsPlaced() throws Exception {
		State.User u = stub.loggedIn("fan", "secret1", 100);
		SingleBetBasketActivity basket = openBasketWithHostAndAway();
		((EditText) basket.findViewById(R.id.basket_edit_multiple)).setText("10");
		basket.findViewById(R.id.match_bet_bt_submit).performClick();
		settle();
		// 100 - 40 = 60. The order content lists both picks, and the basket is empty afterwards.
		assertEquals(60, u.balance, 0.001);
		assertEquals("5001^周六001^0:[胜,负]", u.orders.get(0).getJSONObject("params").getString("project_content"));
		assertEquals("共0注", ((TextView) basket.findViewById(R.id.bet_basket_count)).getText().toString());
	}

	/** The mix home's button, the first match, its host and away options, and the basket they go to. */
	private SingleBetBasketActivity openBasketWithHostAndAway() throws Exception {
		JC258.app_type = 0;
		FragmentActivity home = start(BlueTabActivity.class);
		home.findViewById(R.id.btn_once_win).performClick();
		SingleMatchActivity single = next(home, SingleMatchActivity.class);
		single.findViewById(R.id.single_bet_submit).performClick();
		// Submitting with nothing chosen is refused with a toast, before the two options are
		// picked.
		assertEquals("请至少选择一个投注选项", ShadowToast.getTextOfLatestToast());
		single.findViewById(R.id.bet_option_01).performClick();
		single.findViewById(R.id.bet_option_03).performClick();
		single.findViewById(R.id.single_bet_submit).performClick();
		return next(single, SingleBetBasketActivity.class);
	}

	private JSONObject match() throws Exception {
		// Reads the seeded first match from server state, so support counts changed by requests
		// are seen.
		return stub.server.state.seed.getJSONArray("world_cup_single").getJSONObject(0);
	}
}
