/*
 * Places two football orders through the app's own bet request against the stub server, then marks
 * the second one won directly in the stub's state and credits its prize. It then opens the
 * bet-record screen and walks from the full list to the won tab, into that order's detail page and
 * on to its ticket list. The two public static helpers build the input: match makes a SelectMatch
 * with its picks, and bet prices a BetOrder with CalcuHelper and sends it. The user's orders list
 * on the stub is the shared state: the test edits it by hand, and the screens read it back through
 * the server.
 */
package cn.jc258.android.ui.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.texts;

import android.content.Intent;
import android.widget.ListView;

import cn.jc258.android.entity.calcu.SelectItem;
import cn.jc258.android.entity.calcu.SelectMatch;
import cn.jc258.android.entity.sys.BetOrder;
import cn.jc258.android.net.sys.ReqBet;
import cn.jc258.android.util.CalcuHelper;

import com.zaldaria.android.mix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;
import stubserver.StubServerRule;

/** Bet records: orders placed through the app's bet request, listed, the won ones, one in full and its tickets. */
@RunWith(RobolectricTestRunner.class)
public class BetRecordActivityTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/** A match (by a seed plan's match id, or a bet screen's game id) with its picks for a lottery. */
	public static SelectMatch match(int lottery, long id, String no, String... picks) {
		// Each pick becomes a SelectItem whose index is its position in the argument list, so
		// picks "胜" and "平" get indices 0 and 1. Every pick has the odd "2.00".
		SelectMatch m = new SelectMatch();
		m.GameId = id;
		m.GameNo = no;
		List<SelectItem> items = new ArrayList<SelectItem>();
		for (String pick : picks) {
			SelectItem item = new SelectItem();
			item.index = items.size();
			item.text = pick;
			item.odd = "2.00";
			items.add(item);
		}
		// Picks are keyed by lottery id, and only the given lottery's entry is filled, so a match
		// carries picks for exactly one lottery.
		m.selectItems = new HashMap<Integer, List<SelectItem>>();
		m.selectItems.put(lottery, items);
		return m;
	}

	/** Places an order through ReqBet, as the bet screens do. */
	public static void bet(int lottery, int multiple, int pass, SelectMatch... matches) throws Exception {
		BetOrder order = new BetOrder();
		order.multiple = multiple;
		order.passMethods = new int[] { pass };
		order.selectMatches = new ArrayList<SelectMatch>();
		for (SelectMatch m : matches) {
			order.selectMatches.add(m);
		}
		// calculate() must run before getBetMoney() and getHighestPrize() are read, so the amount
		// and top prize are set on the order only after it.
		CalcuHelper helper = new CalcuHelper(order, 2, lottery);
		helper.calculate();
		order.lottery_id = lottery;
		order.total_amt = helper.getBetMoney();
		order.est_prz = helper.getHighestPrize();
		// The last argument is true only when the pass method is 1.
		ReqBet request = new ReqBet(RuntimeEnvironment.getApplication(), order, pass == 1);
		request.execute();
		// The server's message is the assertion message, so a refused bet reports why it failed.
		assertTrue(request.getMsg(), request.isSuccessed());
	}

	@Test
	public void placedOrdersListWinsShowInFullWithTheirTickets() throws Exception {
		State.User u = stub.loggedIn("recordfan", "pw1234", 100);
		// First order, with multiple 1 and pass 1 over three picks; the list's last row expects
		// 投注：6元 for it.
		bet(18, 1, 1, match(18, 90001, "周六001", "胜", "平"), match(18, 90002, "周六002", "负"));
		bet(18, 2, 2, match(18, 90001, "周六001", "胜"), match(18, 200118, "周一001", "平")); // a bet screen's game id: match 2001, play 18
		// Index 1 is the second order placed (one 2串1 combination at multiple 2, shown as 投注：4元).
		// The rows assert it appears first, ahead of the older order.
		JSONObject won = u.orders.get(1);
		won.put("status", 1).put("prize", 16);
		// Credits the prize to the user's funds, tagged with the order id, so the account matches
		// the won status.
		stub.server.state.fund(u, "prize", 16, "order " + won.getString("id"));

		// record_type 0 opens the list of all orders; the mine tab's win-record row passes 1
		// instead.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BetRecordActivity.class).putExtra("record_type", 0);
		BetRecordActivity records = Robolectric.buildActivity(BetRecordActivity.class, intent).setup().get();
		// Lets the records request finish before the list is read.
		settle();
		ListView list = (ListView) records.findViewById(R.id.bet_record_list);
		assertEquals(2, list.getAdapter().getCount());
		String rows = texts(list);
		System.out.println("Bet records show: " + rows);
		// texts joins every shown text with " | ", so each row's fields and the boundaries between
		// rows appear in one string.
		assertTrue(rows.startsWith("足球胜平负 | " + won.getString("time") + " | 投注：4元 | 中奖：16.00元 | "));
		assertTrue(rows.endsWith("投注：6元 | 中奖：未开奖 | "));

		// a tap on the tab already chosen keeps its rows
		records.findViewById(R.id.act_bet_record_all_button).performClick();
		settle();
		assertEquals(2, list.getAdapter().getCount());

		// The won tab keeps only the order whose status was set to 1.
		records.findViewById(R.id.act_bet_record_wan_button).performClick();
		settle();
		assertEquals(1, list.getAdapter().getCount());

		// Row 0 of the won tab is the won order, which opens its detail page.
		list.performItemClick(list.getChildAt(0), 0, 0);
		BetRecordDetailActivity detail = next(records, BetRecordDetailActivity.class);
		String shown = texts(detail.getWindow().getDecorView());
		System.out.println("Order detail shows: " + shown);
		assertTrue(shown.contains("订单号：" + won.getString("id")));
		assertTrue(shown.contains("玩法：2串1"));
		assertTrue(shown.contains("中奖金额：16.0元"));
		// Team names are not part of the bet; they come from the stub server's match data for
		// those game numbers.
		assertTrue(shown.contains("周六001 北城联 VS 南港队"));
		assertTrue(shown.contains("周一001 阿森纳 VS 切尔西"));

		// The chupiao button opens the ticket list for this order.
		detail.findViewById(R.id.act_bet_recort_detail_chupiao).performClick();
		BetRecordTicketsInfoActivity tickets = next(detail, BetRecordTicketsInfoActivity.class);
		ListView ticketList = (ListView) tickets.findViewById(R.id.bet_record_tickets_list);
		String ticketRows = texts(ticketList);
		System.out.println("Tickets show: " + ticketRows);
		// The 2串1 order yields one ticket that combines both picks at multiple 2.
		assertEquals(1, ticketList.getAdapter().getCount());
		assertTrue(ticketRows.startsWith("2串1 | 2倍 | 周六001 北城联VS南港队 胜；周一001 阿森纳VS切尔西 平"));
	}
}
