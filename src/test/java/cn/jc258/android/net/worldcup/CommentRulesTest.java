/*
 * Checks the comment and support rules the stub server applies to NBA matches. The add and
 * comments helpers always use fixed nickname and address values, and comments always reads the
 * LAKERS match. Comments are kept per side, so side 1 and side 2 pages are separate, each with ten
 * a page and newest first. Supports change the server's seed data, which GetNbaMatchList then
 * returns.
 */
package cn.jc258.android.net.worldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.jc258.android.entity.worldcup.CommentsData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServerRule;

/** The stand-in's rules for comments and supports: a known match, a side, some text; pages of ten, newest first. */
@RunWith(RobolectricTestRunner.class)
public class CommentRulesTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * The id of a match known to the server; the 19990101001 id used below is not known.
	 */
	private static final String LAKERS = "20261220301";

	@Test
	public void commentsNeedAMatchASideAndText() throws Exception {
		stub.newClient();
		// These three refusals cover side 0, whitespace-only text and an unknown match.
		assertEquals("请选择支持的球队", add(LAKERS, 0, "好球").getMessage());
		assertEquals("评论内容不能为空", add(LAKERS, 1, "   ").getMessage());
		assertEquals("比赛不存在", add("19990101001", 1, "好球").getMessage());
		// Twelve host-side comments and one away-side comment give 2 host pages, 10 + 2.
		for (int i = 1; i <= 12; i++) {
			assertTrue(add(LAKERS, 1, "主队" + i).isSuccess());
		}
		assertTrue(add(LAKERS, 2, "客队加油").isSuccess());

		CommentsData first = comments(1, 1);
		assertEquals(2, first.PageCount);
		assertEquals(10, first.Data.size());
		assertEquals("主队12", first.Data.get(0).Content);
		assertEquals("球迷甲", first.Data.get(0).NickName);
		assertEquals(2, comments(1, 2).Data.size());
		// The last comment on page 2 is the oldest.
		assertEquals("主队1", comments(1, 2).Data.get(1).Content);
		assertEquals("客队加油", comments(2, 1).Data.get(0).Content);

		DoSupportComment support = new DoSupportComment(app, first.Data.get(0).CommentId);
		support.execute();
		assertTrue(support.isSuccess());
		// One support raises the comment's Approver from 0 to 1.
		assertEquals(1, comments(1, 1).Data.get(0).Approver);
		// Comment id 999 does not exist.
		DoSupportComment none = new DoSupportComment(app, 999);
		none.execute();
		assertFalse(none.isSuccess());
		assertEquals("评论不存在", none.getMessage());
	}

	@Test
	public void supportsNeedAKnownMatchAndSide() throws Exception {
		stub.newClient();
		DoSupportTeam away = new DoSupportTeam(app, LAKERS, DoSupportTeam.TYPE_AWAY);
		away.execute();
		assertTrue(away.isSuccess());
		// The support is written straight into the server's seed, the first match of nba_matches.
		assertEquals(3, stub.server.state.seed.getJSONArray("nba_matches").getJSONObject(0)
				.getJSONObject("SportteryExtend").getInt("AwaySupport"));
		DoSupportTeam noSide = new DoSupportTeam(app, LAKERS, 0);
		noSide.execute();
		assertEquals("请选择支持的球队", noSide.getMessage());
		DoSupportTeam noMatch = new DoSupportTeam(app, "19990101001", DoSupportTeam.TYPE_HOST);
		noMatch.execute();
		assertFalse(noMatch.isSuccess());
		assertEquals("比赛不存在", noMatch.getMessage());

		GetNbaMatchList hot = new GetNbaMatchList(app, GetNbaMatchList.NBA_HOT_MATCHES);
		hot.execute();
		assertEquals(2, hot.getMatches().size());
		// The hot list reads the same seed, so it shows the raised count.
		assertEquals(3, hot.getMatches().get(0).SportteryExtend.AwaySupport);
	}

	/**
	 * Nickname and address are fixed, so every comment shows the same NickName.
	 */
	private AddComment add(String game, int type, String text) {
		AddComment add = new AddComment(app, game, type, text, "球迷甲", "10.0.0.2");
		add.execute();
		return add;
	}

	private CommentsData comments(int type, int page) {
		GetComments get = new GetComments(app, LAKERS, type, page);
		get.execute();
		return get.getResult();
	}
}
