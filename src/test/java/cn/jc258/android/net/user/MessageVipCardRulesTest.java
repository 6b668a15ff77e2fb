/*
 * Checks the message, VIP and prize-card requests against the stub server. State is seeded or
 * changed directly on the State.User that loggedIn returns, and each request is then run through
 * run. That method returns the last request or data error, or null when there was none. Because
 * loggedIn logs the new user in, the user logged in last is the one whose session the later
 * requests carry.
 */
package cn.jc258.android.net.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.base.Error;
import cn.jc258.android.entity.sys.RegSuccessNetInfo;
import cn.jc258.android.net.BaseProtocol;
import cn.jc258.android.net.core.ConnectionException;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;
import stubserver.StubServerRule;

/**
 * The rules the message, VIP and prize card jobs rest on, through the app's own protocols: the login
 * they need, inbox pages, whose messages one may read, unknown levels, which privileges switch, who
 * gets a prize card and how often it is put in use, and which member offers a user sees.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageVipCardRulesTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private final Context app = RuntimeEnvironment.getApplication();

	/** Runs a request and gives the request error it got, or null. */
	private static Error run(BaseProtocol request) {
		// Both onRequestError and onRespDataError store their error here; connect errors leave it
		// null.
		final Error[] got = new Error[1];
		request.setOnErrorListener(new BaseProtocol.OnErrorListener() {
			public void onConnectError(ConnectionException e) {
			}

			public void onRequestError(Error error) {
				got[0] = error;
			}

			public void onRespDataError(Error error) {
				got[0] = error;
			}
		});
		request.execute();
		return got[0];
	}

	@Test
	public void theInboxNeedsALoginComesInPagesAndShowsOnlyOnesOwnMessages() throws Exception {
		// With a fresh client and no login, the inbox is refused with code -2000.
		stub.newClient();
		assertEquals(-2000, run(new GetMessageList(app, 1)).code);

		State.User other = stub.loggedIn("tina", "secret88", 0);
		// Logged in second, this user owns the session for the rest of the test.
		State.User u = stub.loggedIn("uwe", "secret88", 0);
		// Nine messages are added to the three the account already has: 12 in all, so 2 pages at
		// 10 a page.
		for (int i = 0; i < 9; i++) {
			u.messages.add(new JSONObject().put("id", stub.server.state.nextId()).put("title", "通知" + i)
					.put("content", "<p>" + i + "</p>").put("time", State.now()).put("read", false));
		}
		GetMessageList page1 = new GetMessageList(app, 1);
		assertNull(run(page1));
		assertEquals(2, page1.getMsgData().total_pages);
		assertEquals(10, page1.getMsgData().msgs.size());
		// The newest message, the last one added, comes first.
		assertEquals("通知8", page1.getMsgData().msgs.get(0).inbox.title);
		GetMessageList page2 = new GetMessageList(app, 2);
		run(page2);
		assertEquals(2, page2.getMsgData().msgs.size());
		// The last message on page 2 is the oldest, the welcome message.
		assertEquals("欢迎加入", page2.getMsgData().msgs.get(1).inbox.title);

		long othersId = other.messages.get(0).getLong("id");
		Error e = run(new GetMessageShow(app, othersId));
		// Another user's message is reported as not existing, and reading it does not mark it
		// read.
		assertEquals("该消息不存在", e.message);
		assertFalse(other.messages.get(0).getBoolean("read"));
		// Index 1 is one of the messages the account started with.
		GetMessageShow mine = new GetMessageShow(app, u.messages.get(1).getLong("id"));
		assertNull(run(mine));
		assertEquals("完善资料送彩金", mine.getDetail().title);
		// Reading the same message a second time lowers the unread count no further.
		run(mine);
		cn.jc258.android.net.sys.GetUnreadMsgCount unread = new cn.jc258.android.net.sys.GetUnreadMsgCount(app);
		run(unread);
		// 11 = 12 messages minus the one that was read.
		assertEquals(11, unread.getUnreadNumber());
	}

	@Test
	public void levelsAndPrivilegesFollowTheUsersLevel() throws Exception {
		State.User u = stub.loggedIn("vic", "secret88", 0);
		u.vip = 1;
		// Level 9 is not a known level.
		assertEquals("没有该会员等级", run(new GetVipPrivilegeShow(app, 9, false)).message);
		GetVipPrivilegeShow all = new GetVipPrivilegeShow(app, 4, true);
		run(all);
		assertEquals(6, all.getVipDetail().vip_info.size());
		assertEquals("生日礼金，专属客服", all.getVipDetail().description);

		// birthday_gift cannot be switched, fast_withdraw is above level 1, and sms_notice can be
		// toggled.
		UpdateVipPrivilege fixed = new UpdateVipPrivilege(app, "birthday_gift");
		run(fixed);
		assertFalse(fixed.isSuccessed());
		UpdateVipPrivilege aboveLevel = new UpdateVipPrivilege(app, "fast_withdraw");
		run(aboveLevel);
		assertFalse(aboveLevel.isSuccessed());
		UpdateVipPrivilege sms = new UpdateVipPrivilege(app, "sms_notice");
		run(sms);
		assertTrue(sms.isSuccessed());
		GetVipPrivilege page = new GetVipPrivilege(app);
		run(page);
		assertEquals(2, page.getVIP().vfuncs.size());
		assertTrue(page.getVIP().vfuncs.get(1).enabled);
		assertEquals(0, page.getVIP().cards.size());
		// A second update switches sms_notice back off, and running the same page request again
		// picks up the change.
		run(new UpdateVipPrivilege(app, "sms_notice"));
		run(page);
		assertFalse(page.getVIP().vfuncs.get(1).enabled);
	}

	@Test
	public void onlyALevelWithCardsGetsOneAndItIsPutInUseOnce() throws Exception {
		// At the starting level the user has no card, and an application is refused.
		State.User u = stub.loggedIn("walt", "secret88", 0);
		GetPrizeCards none = new GetPrizeCards(app);
		run(none);
		assertFalse(none.getPrizeCardInfo().HaveCard);
		ApplyPrizeCard refused = new ApplyPrizeCard(app);
		run(refused);
		assertFalse(refused.isApplySuccessed());

		// At level 3 the application succeeds once; a second application is refused.
		u.vip = 3;
		ApplyPrizeCard applied = new ApplyPrizeCard(app);
		run(applied);
		assertTrue(applied.isApplySuccessed());
		ApplyPrizeCard again = new ApplyPrizeCard(app);
		run(again);
		assertFalse(again.isApplySuccessed());
		GetPrizeCards inUse = new GetPrizeCards(app);
		run(inUse);
		assertTrue(inUse.getPrizeCardInfo().IsApplyCard);
		assertEquals(u.cards.get(0).getString("expired_at"), inUse.getPrizeCardInfo().DeadTime);
		// The single successful application leaves two cards on the user.
		assertEquals(2, u.cards.size());

		// Moving the expiry into the past makes GetPrizeCards report no card and rewrite the
		// card's status.
		u.cards.get(0).put("expired_at", "2020-01-01 00:00:00");
		GetPrizeCards expired = new GetPrizeCards(app);
		run(expired);
		assertFalse(expired.getPrizeCardInfo().HaveCard);
		assertEquals("已过期", u.cards.get(0).getString("status"));
	}

	@Test
	public void memberOffersFollowTheLevelAndTheProfile() throws Exception {
		State.User u = stub.loggedIn("xena", "secret88", 0);
		GetVipPersonList offers = new GetVipPersonList(app);
		run(offers);
		assertEquals(3, offers.GetDescriptionList().size());
		// After the level and profile change the count stays 3, but the titles and operate_status
		// follow the new state.
		u.vip = 1;
		u.profile.put("real_name", "张三");
		run(offers);
		java.util.List<RegSuccessNetInfo> list = offers.GetDescriptionList();
		assertEquals(3, list.size());
		assertEquals("充值送彩金", list.get(0).title);
		assertEquals("会员专享活动", list.get(2).title);
		assertEquals(1, list.get(2).operate_status);
		JC258.sid = null;
		// Without a session the offers are refused with -2000.
		assertEquals(-2000, run(new GetVipPersonList(app)).code);
	}
}
