/*
 * Robolectric tests that drive the blue tab screen against the stub server. Each test logs a user
 * in through StubServerRule, sets that user's VIP level in the server state, opens the mine tab
 * and taps the user menu. The first test reads the level, spend, privilege and card texts,
 * switches one privilege on and checks the server recorded it, then walks to the level list and
 * one level's page. The other two check a level above the listed ones and a level of -1, for which
 * no screen opens and a toast appears instead.
 */
package cn.jc258.android.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;
import static stubserver.Screens.texts;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.jc258.android.ui.activity.tabversion.BlueTabActivity;

import com.zaldaria.android.mix.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServerRule;

/**
 * VIP in the blue variant: from the mine tab's level, the user's level, privileges and cards; a
 * privilege switched on; every level listed with the user's marked, and one level's page.
 */
@RunWith(RobolectricTestRunner.class)
public class VipPrivilegeActivityTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * Starts the tab activity and opens the mine tab. The settle lets the tab's pending requests
	 * finish so callers can find its menu views.
	 */
	private FragmentActivity mine() throws Exception {
		FragmentActivity home = start(BlueTabActivity.class);
		home.findViewById(R.id.btn_layout_mine).performClick();
		settle();
		return home;
	}

	@Test
	public void aVip3SeesPrivilegesAndCardsSwitchesOneOnAndReadsTheLevels() throws Exception {
		// A starting balance of 30000, then a -21000 bet entry. The screen reports 21000.00 as
		// valid spend and a gap of 79000.00, so the next level's threshold works out to 21000 +
		// 79000 = 100000.
		State.User u = stub.loggedIn("vera", "secret88", 30000);
		u.vip = 3;
		stub.server.state.fund(u, "bet", -21000, "投注");
		FragmentActivity home = mine();
		home.findViewById(R.id.menu_user).performClick();
		VipPrivilegeActivity vip = next(home, VipPrivilegeActivity.class);
		assertEquals("我的等级：VIP3", ((TextView) vip.findViewById(R.id.act_vip_dengji_text)).getText().toString());
		assertEquals("您的有效消费：21000.00元，距离VIP4还差79000.00元",
				((TextView) vip.findViewById(R.id.act_vip_user_money)).getText().toString());
		assertEquals("我的特权：2项特权", ((TextView) vip.findViewById(R.id.act_vip_tequan_text)).getText().toString());
		assertEquals("我的道具卡：2张卡片", ((TextView) vip.findViewById(R.id.act_vip_kapian_text)).getText().toString());
		ViewGroup cards = (ViewGroup) vip.findViewById(R.id.act_vip_kapian_layout);
		System.out.println("VIP cards: " + texts(cards));
		assertTrue(texts(cards).contains("竞彩加奖卡:未使用"));

		ViewGroup privileges = (ViewGroup) vip.findViewById(R.id.act_vip_tequan_layout);
		// Child 1 is the SMS privilege row. Child 0's open button is hidden, so the row at index 1
		// is the one switched here.
		View sms = privileges.getChildAt(1);
		assertEquals("中奖短信：中奖后短信通知到手机", ((TextView) sms.findViewById(R.id.act_tq_view_title_message)).getText().toString());
		assertEquals("未启用", ((TextView) sms.findViewById(R.id.act_tq_view_title_name)).getText().toString());
		assertEquals(View.GONE, privileges.getChildAt(0).findViewById(R.id.act_tq_view_open_button).getVisibility());
		((Button) sms.findViewById(R.id.act_tq_view_open_button)).performClick();
		settle();
		// Looked up again after settle so the check reads the row as it stands once the server has
		// answered the switch.
		sms = privileges.getChildAt(1);
		assertEquals("已启用", ((TextView) sms.findViewById(R.id.act_tq_view_title_name)).getText().toString());
		// The server keeps one switched entry for this user, so one click made exactly one
		// request.
		assertEquals(1, stub.server.state.vipSwitched.get("vera").size());

		vip.findViewById(R.id.act_vip_vipka_layout).performClick();
		VipRankActivity rank = next(vip, VipRankActivity.class);
		ViewGroup levels = (ViewGroup) rank.findViewById(R.id.act_vip_rank_all_layout);
		// Six level rows. The mark on child 3 but not child 4 for a VIP3 user shows that rows are
		// indexed by level number starting at 0, which is why child 5 opens VIP5.
		assertEquals(6, levels.getChildCount());
		assertEquals("我的等级：VIP3", ((TextView) rank.findViewById(R.id.act_vip_rank_card_text)).getText().toString());
		assertEquals(View.VISIBLE, levels.getChildAt(3).findViewById(R.id.vip_rank_now_dengji).getVisibility());
		assertEquals(View.GONE, levels.getChildAt(4).findViewById(R.id.vip_rank_now_dengji).getVisibility());

		levels.getChildAt(5).performClick();
		VipRankInfoActivity info = next(rank, VipRankInfoActivity.class);
		assertEquals("VIP5 特权说明：", ((TextView) info.findViewById(R.id.act_vip_rank_info_card_shuoming_text)).getText().toString());
		assertEquals("VIP4特权，专属活动邀请",
				((TextView) info.findViewById(R.id.act_vip_rank_info_card_shuoming_message)).getText().toString());
	}

	@Test
	public void aLevelAboveTheKnownOnesStillShows() throws Exception {
		// Level 6 has no row of its own in the six-row list, but the privilege screen still opens
		// and shows the level text.
		State.User u = stub.loggedIn("vick", "secret88", 0);
		u.vip = 6;
		FragmentActivity home = mine();
		home.findViewById(R.id.menu_user).performClick();
		VipPrivilegeActivity vip = next(home, VipPrivilegeActivity.class);
		assertEquals("我的等级：VIP6", ((TextView) vip.findViewById(R.id.act_vip_dengji_text)).getText().toString());
	}

	@Test
	public void aUserWithoutProfileIsToldToCompleteIt() throws Exception {
		State.User u = stub.loggedIn("wade", "secret88", 0);
		u.vip = -1;
		FragmentActivity home = mine();
		// Clearing the recorded starts first means the null check below sees only what this click
		// started, not the starts from opening the tab screen.
		shadowOf(home).clearNextStartedActivities();
		home.findViewById(R.id.menu_user).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("登录lottery.example完善个人资料后即可查看", ShadowToast.getTextOfLatestToast());
	}
}
