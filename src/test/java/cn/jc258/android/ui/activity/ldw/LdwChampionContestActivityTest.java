/*
 * Drives the champion bet screen from list to confirm screen against a stub server, checking the
 * arithmetic of the totals and rewards and what the server records. One case picks two teams, bets
 * 3 multiples and then reads them back in the bet log screen opened with record_type 2. The other
 * switches to final pairs, bets more than the balance and checks that nothing is charged or
 * logged. Each screen is built directly from an intent and settled, so its requests have answered
 * before any view is read.
 */
package cn.jc258.android.ui.activity.ldw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.text;
import static stubserver.Screens.texts;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jc258.android.ui.activity.record.BetRecordActivity;

import com.zaldaria.android.mix.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServerRule;

/**
 * Champion and runner-up bets, opened as the home's champion entry opens them: teams picked on the
 * list, bet on the confirm screen, and the bets in the champion bet log.
 */
@RunWith(RobolectricTestRunner.class)
public class LdwChampionContestActivityTest {

	/**
	 * A fresh stub server for each test; its users and champion logs are read back in the
	 * assertions.
	 */
	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void championPicksAreBetAndLogged() throws Exception {
		// A logged-in user holding 100.
		State.User u = stub.loggedIn("champ", "secret1", 100);
		LdwChampionContestActivity contest = open();
		ListView teams = (ListView) contest.findViewById(R.id.lv_team_info);
		// The first row must show the team and its odds; the list must hold 4 teams.
		assertEquals("西班牙 | 3.80 | ", texts(teams.getChildAt(0)));
		assertEquals(4, teams.getAdapter().getCount());

		// Betting with nothing picked must stop at the toast and never reach the confirm screen.
		contest.findViewById(R.id.tv_champion_bet).performClick();
		assertEquals("请至少选中一个选项！", ShadowToast.getTextOfLatestToast());
		// Rows 3 and 0 are picked in that order, the order the reward comment below relies on.
		teams.performItemClick(teams.getChildAt(3), 3, 0);
		teams.performItemClick(teams.getChildAt(0), 0, 0);
		assertEquals("2", ((TextView) contest.findViewById(R.id.tv_champion_count)).getText().toString());
		// With two picks the bet button opens the confirm screen, which Screens.next then builds.
		contest.findViewById(R.id.tv_champion_bet).performClick();

		LdwSureChampionActivity sure = next(contest, LdwSureChampionActivity.class);
		((EditText) sure.findViewById(R.id.et_bet_sure_input)).setText("3");
		// The total is picks × multiple × 2: 2 × 3 × 2 = 12.
		assertEquals("12", ((TextView) sure.findViewById(R.id.tv_champion_total)).getText().toString());
		// The reward is 9.00 × 3 × 2 = 54.0.
		assertEquals("54.0", text(sure, R.id.tv_reward_champion)); // 荷兰's 9.00, the highest, picked first
		sure.findViewById(R.id.tv_champion_sure_bet).performClick();
		settle();
		// The server charged the total: 100 − 12 = 88.
		assertEquals(88, u.balance, 0.001);
		// One champion log entry is written per picked team, so 2.
		assertEquals(2, stub.server.state.gyjLogs(u).size());
		// After a successful bet the screen resets its total to 0.
		assertEquals("0", ((TextView) sure.findViewById(R.id.tv_champion_total)).getText().toString());

		// the log, as the home's menu opens it
		Intent log = new Intent(RuntimeEnvironment.getApplication(), BetRecordActivity.class).putExtra("record_type", 2);
		// record_type 2 shows the champion bet log.
		BetRecordActivity record = Robolectric.buildActivity(BetRecordActivity.class, log).setup().get();
		settle();
		String shown = texts(record.findViewById(R.id.bet_record_list_worldcup));
		System.out.println("Champion bet log shows: " + shown);
		// All three parts must appear: both teams and the multiple of 3.
		assertEquals(true, shown.contains("投注内容：荷兰") && shown.contains("投注内容：西班牙") && shown.contains("倍数：3倍"));
	}

	@Test
	public void finalPairBetIsRefusedWithoutTheMoney() throws Exception {
		// Only 10 in the account, less than the bet below costs.
		State.User u = stub.loggedIn("champ", "secret1", 10);
		LdwChampionContestActivity contest = open();
		// Switches the list from single teams to final pairs, which are loaded again.
		contest.findViewById(R.id.tv_champion_notchoose).performClick();
		settle();
		ListView pairs = (ListView) contest.findViewById(R.id.lv_team_info);
		assertEquals(3, pairs.getAdapter().getCount());
		// Pairs 2 and 0 are picked, in that order.
		pairs.performItemClick(pairs.getChildAt(2), 2, 0);
		pairs.performItemClick(pairs.getChildAt(0), 0, 0);
		contest.findViewById(R.id.tv_champion_bet).performClick();

		LdwSureFinalActivity sure = next(contest, LdwSureFinalActivity.class);
		((EditText) sure.findViewById(R.id.et_bet_final_input)).setText("6");
		// The reward is 15.0 × 6 × 2 = 180.0.
		assertEquals("180.0", text(sure, R.id.tv_reward_final)); // 15.0, the highest, picked first
		sure.findViewById(R.id.tv_final_bet).performClick();
		settle();
		// The cost is 2 × 6 × 2 = 24, more than 10, so the server refuses: the balance stays 10
		// and no log entry is written.
		assertEquals(10, u.balance, 0.001);
		assertEquals(0, stub.server.state.gyjLogs(u).size());
		assertEquals("账户余额不足，去充值吧！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("投注失败！", ShadowToast.getTextOfLatestToast());
	}

	/** The champion screen, from the plain intent the home's champion entry starts. */
	private LdwChampionContestActivity open() throws Exception {
		// No extras, as the home's entry sends none.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LdwChampionContestActivity.class);
		LdwChampionContestActivity a = Robolectric.buildActivity(LdwChampionContestActivity.class, intent).setup().get();
		settle();
		return a;
	}
}
