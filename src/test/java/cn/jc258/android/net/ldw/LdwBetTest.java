package cn.jc258.android.net.ldw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.base.Error;
import cn.jc258.android.entity.worldcup.GyjLog;
import cn.jc258.android.net.BaseProtocol;
import cn.jc258.android.net.core.ConnectionException;
import cn.jc258.android.net.worldcup.GetGyjLogs;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;
import stubserver.StubServerRule;

/** The rules of a champion bet on the stand-in: a live session, known picks at their odds, the money they cost. */
@RunWith(RobolectricTestRunner.class)
public class LdwBetTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void betsAreCheckedChargedAndLogged() throws Exception {
		State.User u = stub.loggedIn("champ", "secret1", 100);
		// Content is "pick,field,multiple,odds". With 2 yuan a multiple, money must be 2 × the
		// multiples, and the odds must be the current ones.
		assertEquals(6002, refused("801,03,1,4.00", 2).code); // odds no longer current
		assertEquals(6003, refused("801,03,2,4.50", 2).code); // two multiples cost 4
		assertEquals(6001, refused("999,03,1,1.00", 2).code); // no such pick
		assertEquals(6001, refused("901,03,1,12.0", 2).code); // a final pair is not a champion pick
		// The money matches 99 multiples (198), but it is more than the balance of 100.
		assertEquals(State.NO_FUNDS, refused("801,03,99,4.50", 198).code);
		// None of the refusals charged anything.
		assertEquals(100, u.balance, 0.001);

		// Picks are joined by '-': 2 multiples + 1 multiple at 2 yuan each is 6.
		LdwBet bet = new LdwBet(app, "801,03,2,4.50-901,02,1,12.0", 6);
		bet.execute();
		assertTrue(bet.isSuccessed());
		assertEquals(94, u.balance, 0.001);
		assertEquals(-6, u.funds.get(0).getDouble("amount"), 0.001);

		GetGyjLogs logs = new GetGyjLogs(app, 1);
		logs.execute();
		assertEquals(1, logs.getTotalPages());
		List<GyjLog> list = logs.getGyjLogs();
		assertEquals(2, list.size());
		// The final pair is listed before the single team, though it comes second in the content.
		assertEquals("巴西-德国", list.get(0).team);
		assertEquals("冠亚军", list.get(0).play_method);
		assertEquals("巴西", list.get(1).team);
		assertEquals(2, list.get(1).mnum);
		// The money is a string with two decimals: 2 multiples × 2 yuan.
		assertEquals("4.00", list.get(1).total_money);

		// Clearing the sid drops only the client's session, and the next bet is refused as
		// expired.
		JC258.sid = null;
		assertEquals(State.LOGIN_EXPIRED, refused("801,03,1,4.50", 2).code);
	}

	/** The request error a bet gets; it must not count as placed. */
	private Error refused(String content, int money) {
		// A holder the listener can fill; it stays null if no request error arrives.
		final Error[] error = new Error[1];
		LdwBet bet = new LdwBet(app, content, money);
		bet.setOnErrorListener(new BaseProtocol.OnErrorListener() {
			public void onConnectError(ConnectionException e) {
			}

			public void onRequestError(Error e) {
				error[0] = e;
			}

			public void onRespDataError(Error e) {
			}
		});
		bet.execute();
		assertFalse(bet.isSuccessed());
		return error[0];
	}
}
