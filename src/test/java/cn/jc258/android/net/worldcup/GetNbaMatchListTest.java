/*
 * Feeds a JSON answer directly to GetNbaMatchList.onFinished, with no server, and checks the
 * NbaMatch fields it parses, including fields that are missing or typed differently.
 */
package cn.jc258.android.net.worldcup;

import static org.junit.Assert.assertEquals;

import cn.jc258.android.entity.worldcup.NbaMatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetNbaMatchListTest {

	@Test
	public void answerFillsTheMatches() {
		// A null Context is enough here, because the request is never sent.
		GetNbaMatchList request = new GetNbaMatchList(null, GetNbaMatchList.NBA_ALL_MATCHES);
		// The second match gives GameId as a string, leaves out SportteryExtend and has an empty
		// Odds array.
		request.onFinished("{\"matches\":["
				+ "{\"GameId\":301,\"HostName\":\"湖人\",\"AwayName\":\"火箭\",\"Handicap\":-3.5,\"IsAdd\":true,"
				+ "\"Odds\":[{\"LotteryId\":1,\"Odds\":[\"1.50\",\"2.40\"]},{\"LotteryId\":2,\"Odds\":[\"1.75\",\"1.95\"]}],"
				+ "\"SportteryExtend\":{\"HostSupport\":12,\"Tips\":\"主场\"}},"
				+ "{\"GameId\":\"302\",\"HostName\":\"勇士\",\"Odds\":[]}]}");

		assertEquals(2, request.getMatches().size());
		NbaMatch first = request.getMatches().get(0);
		assertEquals(301, first.GameId);
		assertEquals("湖人", first.HostName);
		assertEquals(-3.5f, first.Handicap, 0);
		assertEquals(true, first.IsAdd);
		assertEquals(2, first.Odds.length);
		// The second odds group's second value.
		assertEquals("1.95", first.Odds[1].Odds[1]);
		assertEquals(12, first.SportteryExtend.HostSupport);
		assertEquals("主场", first.SportteryExtend.Tips);
		NbaMatch second = request.getMatches().get(1);
		// The string "302" still parses to the int 302.
		assertEquals(302, second.GameId);
		// An empty array gives a zero-length array, not null.
		assertEquals(0, second.Odds.length);
		// A missing object gives null.
		assertEquals(null, second.SportteryExtend);
	}
}
