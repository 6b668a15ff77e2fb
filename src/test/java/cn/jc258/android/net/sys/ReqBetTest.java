/*
 * Checks betting from end to end. Orders are built the way the bet screens build them, CalcuHelper
 * counts and prices them, and ReqBet or the guess-page requests send them to the stub server,
 * which debits the balance and records each order with its tickets. match builds one SelectMatch
 * whose picks sit under lottery 18. calculated wraps matches in a BetOrder and copies the helper's
 * money and highest prize back into it. bet executes a request and leaves the last request error
 * code in the shared errorCode field, which is reset on each call.
 */
package cn.jc258.android.net.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.jc258.android.entity.base.Error;
import cn.jc258.android.entity.calcu.SelectItem;
import cn.jc258.android.entity.calcu.SelectMatch;
import cn.jc258.android.entity.sys.BetOrder;
import cn.jc258.android.net.BaseProtocol;
import cn.jc258.android.net.core.ConnectionException;
import cn.jc258.android.util.CalcuHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;
import stubserver.StubServerRule;

/**
 * The bet rules: CalcuHelper counts and prices an order as the bet screens make it, and bet_v2 on
 * the stand-in takes the same money and records the order with its tickets.
 */
@RunWith(RobolectricTestRunner.class)
public class ReqBetTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/** A match of lottery 18 with the given options picked, each "text=odd". */
	private static SelectMatch match(long id, String no, boolean dan, String... picks) {
		SelectMatch m = new SelectMatch();
		m.GameId = id;
		m.GameNo = no;
		m.isTrusted = dan;
		List<SelectItem> items = new ArrayList<SelectItem>();
		for (String pick : picks) {
			SelectItem item = new SelectItem();
			// Indexes run 0, 1, 2 in the order the picks are given.
			item.index = items.size();
			// Each pick is split on "=", so "胜=2.10" gives text 胜 and odd "2.10", kept as a
			// string; a pick without "=" throws at the [1] below.
			item.text = pick.split("=")[0];
			item.odd = pick.split("=")[1];
			items.add(item);
		}
		m.selectItems = new HashMap<Integer, List<SelectItem>>();
		// The picks are keyed by 18, the same lottery id that calculated passes to CalcuHelper and
		// writes into the order.
		m.selectItems.put(18, items);
		return m;
	}

	private static CalcuHelper calculated(int multiple, int[] passes, SelectMatch... matches) {
		BetOrder order = new BetOrder();
		order.multiple = multiple;
		order.passMethods = passes;
		order.selectMatches = new ArrayList<SelectMatch>();
		for (SelectMatch m : matches) {
			order.selectMatches.add(m);
		}
		// The 18 here must match the key the picks are stored under in match.
		CalcuHelper helper = new CalcuHelper(order, 2, 18);
		helper.calculate();
		// The lottery, money and prize are filled in after calculate has run, so the request sends
		// the same sums the asserts check.
		order.lottery_id = 18;
		order.total_amt = helper.getBetMoney();
		order.est_prz = helper.getHighestPrize();
		return helper;
	}

	/**
	 * Only onRequestError writes this field, so connect and data errors leave it at 0.
	 */
	private int errorCode;

	private ReqBet bet(CalcuHelper helper, boolean singlePass) {
		ReqBet request = new ReqBet(RuntimeEnvironment.getApplication(), helper.getBetOrder(), singlePass);
		// The reset means a code left over from an earlier refused bet cannot be mistaken for one
		// from this request.
		errorCode = 0;
		request.setOnErrorListener(new BaseProtocol.OnErrorListener() {
			public void onConnectError(ConnectionException e) {
			}

			public void onRequestError(Error error) {
				errorCode = error.code;
			}

			public void onRespDataError(Error error) {
			}
		});
		// The caller reads isSuccessed and errorCode straight after this returns.
		request.execute();
		return request;
	}

	@Test
	public void singleParlayDanAndMultipleCountAndPriceAlike() throws Exception {
		State.User u = stub.loggedIn("bettor", "pw1234", 500);
		// single: 2 + 1 options, multiple 3: 3 bets, 18 yuan; highest prize 2.10*2*3 + 3.00*2*3
		CalcuHelper single = calculated(3, new int[] {1}, match(101, "周一001", false, "胜=2.10", "平=1.50"),
				match(102, "周一002", false, "负=3.00"));
		assertEquals(3, single.getBetCount());
		// 18 = 3 bets × 2 yuan × multiple 3; the bet count itself leaves the multiple out.
		assertEquals(18, single.getBetMoney());
		assertEquals(30.6, single.getHighestPrize(), 1e-6);
		assertTrue(bet(single, true).isSuccessed());

		// 2串1 and 3串1 of 3 matches (2, 1, 2 options): 2*1 + 2*2 + 1*2 = 8 bets and 2*1*2 = 4 bets
		CalcuHelper parlay = calculated(2, new int[] {2, 3}, match(101, "周一001", false, "胜=2.00", "平=3.00"),
				match(102, "周一002", false, "负=1.50"), match(103, "周一003", false, "胜=1.20", "负=4.00"));
		assertEquals(12, parlay.getBetCount());
		// 48 = 12 bets × 2 yuan × multiple 2.
		assertEquals(48, parlay.getBetMoney());
		// 3.00*1.50 + 3.00*4.00 + 1.50*4.00, and 3.00*1.50*4.00, each *2 a bet, *2 the multiple
		assertEquals((4.5 + 12 + 6 + 18) * 2 * 2, parlay.getHighestPrize(), 1e-6);
		assertTrue(bet(parlay, false).isSuccessed());

		// the 胆 match is in every 2串1: with it, 2 + 2 bets, not 2 + 2 + 4
		CalcuHelper dan = calculated(1, new int[] {2}, match(101, "周一001", true, "胜=2.00"),
				match(102, "周一002", false, "胜=1.50", "负=2.50"), match(103, "周一003", false, "平=3.00", "负=4.00"));
		assertEquals(4, dan.getBetCount());
		// 8 = 4 bets × 2 yuan × multiple 1.
		assertEquals(8, dan.getBetMoney());
		assertTrue(bet(dan, false).isSuccessed());

		// All three bets were accepted: 500 − 74 = 426 is left.
		assertEquals(500 - 18 - 48 - 8, u.balance, 1e-6);
		assertEquals(3, u.orders.size());
		// Orders are kept in the order they were placed, so index 1 is the 2串1/3串1 parlay.
		JSONObject order = u.orders.get(1);
		assertEquals(48, order.getInt("money"));
		assertEquals(18, order.getInt("lottery_id"));
		// bet_rule is written as passes, multiple and money, joined by colons.
		assertEquals("2串1,3串1:2:48", order.getJSONObject("params").getString("bet_rule"));
		// Four tickets: the three two-match pairs of the 2串1 plus one three-match 3串1.
		assertEquals(4, order.getJSONArray("tickets").length());
		JSONObject last = order.getJSONArray("tickets").getJSONObject(3);
		assertEquals("3串1", last.getString("pass"));
		// 16 = the 3串1's 4 bets × 2 yuan × multiple 2.
		assertEquals(16, last.getInt("money"));
		assertEquals("[101,102,103]", last.getJSONArray("matches").toString());
		// The 胆 order has only two tickets, 101 with 102 and 101 with 103, because 102 with 103
		// leaves out the 胆 match.
		assertEquals(2, u.orders.get(2).getJSONArray("tickets").length());
		// The third fund entry is the 胆 order's debit of 8.
		assertEquals(-8, u.funds.get(2).getDouble("amount"), 1e-6);
	}

	@Test
	public void shortMoneyWrongMoneyAndNoLoginAreRefused() throws Exception {
		State.User u = stub.loggedIn("poor", "pw1234", 10);
		// This bet costs 2 options × 2 yuan × 3 = 12, more than the balance of 10.
		CalcuHelper big = calculated(3, new int[] {1}, match(101, "周一001", false, "胜=2.10", "平=1.50"));
		assertFalse(bet(big, true).isSuccessed());
		assertEquals(State.NO_FUNDS, errorCode);

		CalcuHelper wrong = calculated(1, new int[] {1}, match(101, "周一001", false, "胜=2.10", "平=1.50"));
		// The correct sum is 2 bets × 2 yuan = 4; overwriting it with 2 makes the sum disagree
		// with the bets.
		wrong.getBetOrder().total_amt = 2;
		ReqBet wrongMoney = bet(wrong, true);
		assertFalse(wrongMoney.isSuccessed());
		assertEquals("投注金额有误", wrongMoney.getMsg());
		// Neither refusal took money or recorded an order.
		assertEquals(10, u.balance, 1e-6);
		assertTrue(u.orders.isEmpty());

		// With the session id cleared, the next request goes out without a login.
		cn.jc258.android.JC258.sid = null;
		bet(calculated(1, new int[] {1}, match(101, "周一001", false, "胜=2.10")), true);
		assertEquals(State.LOGIN_EXPIRED, errorCode);
	}

	@Test
	public void guessPagesOrdersTakeTheirMultiples() throws Exception {
		State.User u = stub.loggedIn("guess", "pw1234", 100);
		// a 2串1 of one option each, multiple 5, as the guess pages make it: 1 bet, 10 yuan
		BetOrder two = new BetOrder();
		// These content and odds strings are written by hand as the guess pages send them, not
		// built by CalcuHelper.
		two.lottery_id = 18;
		two.project_content = "200118^周一001^0.0:[胜]/200218^周一002^0.0:[负]";
		two.vote_odds = "200118:[1.85]/200218:[2.60]";
		two.bet_rule = "2串1:5:10";
		two.multiple = 5;
		// 10 = 1 bet × 2 yuan × multiple 5.
		two.total_amt = 10;
		ReqBetHaoMen haoMen = new ReqBetHaoMen(RuntimeEnvironment.getApplication(), two, false);
		haoMen.execute();
		assertTrue(haoMen.isSuccessed());
		// a score guess: each score its own multiple (list_bei), 2 yuan a multiple
		BetOrder score = new BetOrder();
		score.lottery_id = 21;
		score.project_content = "200121^周一001^0.0:[1:0,2:0,2:1]";
		score.vote_odds = "200121:[6.00,6.75,7.50]";
		score.bet_rule = "单关:1:8";
		// 8 = (2 + 1 + 1) multiples from list_bei × 2 yuan.
		score.total_amt = 8;
		score.list_bei = java.util.Arrays.asList(2f, 1f, 1f);
		ReqBetHaoMenGuessSorce guess = new ReqBetHaoMenGuessSorce(RuntimeEnvironment.getApplication(), score, false);
		guess.execute();
		assertTrue(guess.isSuccessed());
		assertEquals(100 - 10 - 8, u.balance, 1e-6);
		assertEquals(10, u.orders.get(0).getInt("money"));
		assertEquals(8, u.orders.get(1).getInt("money"));
		// a sum that isn't the bets' price is refused with the order's message
		score.total_amt = 6;
		// A new request object is built to send the changed order again.
		guess = new ReqBetHaoMenGuessSorce(RuntimeEnvironment.getApplication(), score, false);
		guess.execute();
		assertFalse(guess.isSuccessed());
		assertEquals("投注金额有误", guess.getMsg());
		// The refused guess added no order.
		assertEquals(2, u.orders.size());
	}
}
