/*
 * Checks the funds and bet-record requests against the stub server. Records are seeded straight
 * into the server's State; then GetFundsList, GetBetRecordList, GetBetRecordList2,
 * ChangedRecordList, GetUserBonus and GetBetRecordDetail run, and their parsed lists are checked.
 * run attaches a listener that keeps only the request error code and executes the request. order
 * adds a bet the way bet_v2 records it, with the debit made first. Each test ends with a request
 * the server refuses.
 */
package cn.jc258.android.net.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.base.Error;
import cn.jc258.android.net.BaseProtocol;
import cn.jc258.android.net.core.ConnectionException;
import cn.jc258.android.net.sys.ChangedRecordList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;
import stubserver.StubServerRule;

/** The record rules: funds and orders by type, kind, date and page; only the user's own; login needed. */
@RunWith(RobolectricTestRunner.class)
public class GetFundsListTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private final Context app = RuntimeEnvironment.getApplication();

	/** Runs a request and gives the code of its request error, 0 when none. */
	static long run(BaseProtocol request) {
		// A one-element array lets the anonymous listener write the code; it stays 0 when there
		// was no request error, and also on connect or data errors.
		final long[] code = { 0 };
		request.setOnErrorListener(new BaseProtocol.OnErrorListener() {
			public void onConnectError(ConnectionException e) {
			}

			public void onRequestError(Error error) {
				code[0] = error.code;
			}

			public void onRespDataError(Error error) {
			}
		});
		request.execute();
		return code[0];
	}

	/** An order of that lottery, as bet_v2 records it, at that time. */
	static void order(State s, State.User u, int lottery, String time, double prize) throws Exception {
		// The 2-yuan debit matches the money 2 stored on the order.
		s.fund(u, "bet", -2, "order");
		// Status is 1 when a prize is given and 0 otherwise; the ticket list is left empty.
		u.orders.add(new org.json.JSONObject().put("id", s.nextId()).put("time", time).put("money", 2).put("multiple", 1)
				.put("status", prize > 0 ? 1 : 0).put("prize", prize).put("lottery_id", lottery)
				.put("params", new org.json.JSONObject().put("lottery_id", lottery).put("bet_rule", "单关:1:2")
						.put("project_content", "90003^周六003^-1:[让胜]"))
				.put("tickets", new org.json.JSONArray()));
	}

	@Test
	public void fundsByTypeDateAndPage() throws Exception {
		State s = stub.server.state;
		State.User u = stub.loggedIn("rulefan", "pw1234", 100);
		// This seeds seven fund entries in all: five bet debits, one withdrawal and one prize.
		for (int i = 0; i < 5; i++) {
			s.fund(u, "bet", -2, "order " + i);
		}
		s.fund(u, "withdraw", -10, "bank").put("time", "2020-01-15 10:00:00");
		s.fund(u, "prize", 4, "order 1");

		// At 3 a page, 7 entries round up to 3 pages, and the newest entry, the prize, comes
		// first.
		GetFundsList all = new GetFundsList(app, 1, 3, "", "", "");
		run(all);
		assertEquals(3, all.getTotalPages());
		assertEquals(3, all.getFundsListEntity().size());
		assertEquals("派奖", all.getFundsListEntity().get(0).deal_type_desc);
		assertEquals("收入", all.getFundsListEntity().get(0).deal_type);
		GetFundsList last = new GetFundsList(app, 3, 3, "", "", "");
		run(last);
		// Page 3 holds the 7 − 6 = 1 entry that is left.
		assertEquals(1, last.getFundsListEntity().size());

		GetFundsList bets = new GetFundsList(app, 1, 20, "30", "", "");
		run(bets);
		assertEquals(5, bets.getFundsListEntity().size());
		// Money comes back with two decimals and no sign, even for a debit.
		assertEquals("2.00", bets.getFundsListEntity().get(0).deal_money);
		assertEquals("支出", bets.getFundsListEntity().get(0).deal_type);
		// Only the withdrawal was given a time inside this range; the other entries carry the
		// current time.
		GetFundsList old = new GetFundsList(app, 1, 20, "", "2020-01-01", "2020-01-31");
		run(old);
		assertEquals("提现", old.getFundsListEntity().get(0).deal_type_desc);
		assertEquals(1, old.getFundsListEntity().size());
		GetFundsList none = new GetFundsList(app, 1, 20, "10", "", "");
		run(none);
		// Type "10" matches none of the seeded entries, so there are zero pages.
		assertEquals(0, none.getTotalPages());

		JC258.sid = null;
		GetFundsList noLogin = new GetFundsList(app, 1, 20, "", "", "");
		assertEquals(State.LOGIN_EXPIRED, run(noLogin));
		// A refused request leaves the list null, not empty.
		assertNull(noLogin.getFundsListEntity());
	}

	@Test
	public void ordersByKindDateResultAndOwner() throws Exception {
		State s = stub.server.state;
		State.User other = s.addUser("someone", "pw");
		// The other user gets a balance so that order's 2-yuan debit can be made.
		other.balance = 10;
		order(s, other, 18, "2026-01-02 10:00:00", 0);
		State.User u = stub.loggedIn("ownerfan", "pw1234", 100);
		order(s, u, 20, "2025-06-01 09:00:00", 0);
		order(s, u, 24, State.now(), 0);
		order(s, u, 18, State.now(), 7.5);
		s.fund(u, "prize", 7.5, "won");

		// Kind "1" picks out just one of this user's three orders.
		GetBetRecordList2 basket = new GetBetRecordList2(app, 1, "", "", "1");
		run(basket);
		assertEquals(1, basket.getBetRecords().size());
		assertEquals("篮球胜负", basket.getBetRecords().get(0).pname);
		// Only the lottery 20 order falls inside this range.
		GetBetRecordList2 lastYear = new GetBetRecordList2(app, 1, "2025-05-01", "2025-06-30", "0");
		run(lastYear);
		assertEquals(1, lastYear.getBetRecords().size());
		assertEquals("足球让球胜平负", lastYear.getBetRecords().get(0).pname);
		GetBetRecordList all = new GetBetRecordList(app, 1);
		run(all);
		// The other user's order never shows up in this user's list.
		assertEquals(3, all.getBetRecords().size());
		// The newest order, the won one, comes first with przStatus 2.
		assertEquals(2, all.getBetRecords().get(0).przStatus);
		// An order stored with status 0 shows przAmt 未开奖.
		assertEquals("未开奖", all.getBetRecords().get(1).przAmt);

		ChangedRecordList changed = new ChangedRecordList(app, 1);
		run(changed);
		// Only the order with a prize counts as changed, and its prize is shown as "7.50".
		assertEquals(1, changed.getBetRecords().size());
		assertEquals("7.50", changed.getBetRecords().get(0).przAmt);
		GetUserBonus bonus = new GetUserBonus(app);
		run(bonus);
		assertEquals("7.50", bonus.getBonus());

		GetBetRecordDetail others = new GetBetRecordDetail(app, other.orders.get(0).getString("id"));
		// Asking for another user's order is refused with code 2001.
		assertEquals(2001, run(others));
		assertNull(others.getDetail());
	}
}
