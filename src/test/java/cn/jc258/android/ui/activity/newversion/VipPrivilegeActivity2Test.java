/*
 * Logs in a VIP 2 user on the green home and opens the VIP page from the mine tab. It checks the
 * level, spend, privilege count and card count. It then switches on a privilege, follows a card to
 * the bet screen, and reads the level list and one level's details. Spending is recorded on the
 * stub server before the home starts, so the page's request returns it. The privilege toggle is
 * checked both on the button text and in the server's vipSwitched record for the user.
 */
package cn.jc258.android.ui.activity.newversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;
import static stubserver.Screens.texts;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.ui.activity.account.VipRankInfoActivity;
import cn.jc258.android.ui.activity.tabversion.GreenTabActivity;

import com.zaldaria.android.mix.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;
import stubserver.StubServerRule;

/**
 * VIP in the green variant: the user's level, privileges and cards, a privilege switched on, a card
 * that opens the bet screen, and every level listed with the user's marked.
 */
@RunWith(RobolectricTestRunner.class)
public class VipPrivilegeActivity2Test {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private final int appType = JC258.app_type;

	@After
	public void restoreAppType() {
		JC258.app_type = appType;
	}

	@Test
	public void aVip2SwitchesAPrivilegeGoesToBetWithACardAndReadsTheLevels() throws Exception {
		JC258.app_type = 4;
		// Logged in with 8000; the bet entry below takes 6000 of it, which the page counts as
		// effective spend.
		State.User u = stub.loggedIn("gina", "secret88", 8000);
		u.vip = 2;
		stub.server.state.fund(u, "bet", -6000, "投注");
		FragmentActivity home = start(GreenTabActivity.class);
		home.findViewById(R.id.btn_layout_mine).performClick();
		settle();
		home.findViewById(R.id.menu_user).performClick();
		VipPrivilegeActivity2 vip = next(home, VipPrivilegeActivity2.class);
		System.out.println("VIP page shows: " + texts(vip.findViewById(android.R.id.content)));
		assertEquals("gina", ((TextView) vip.findViewById(R.id.act_vip_user_name)).getText().toString());
		assertEquals("您的有效消费", ((TextView) vip.findViewById(R.id.act_vip_user_money)).getText().toString());
		// 6000 spent plus 14000 still needed puts VIP3 at 20000 of effective spend.
		assertEquals("：6000.00元，距离VIP3还差14000.00", ((TextView) vip.findViewById(R.id.act_vip_user_money2)).getText().toString());
		assertEquals("2项特权", ((TextView) vip.findViewById(R.id.act_vip_tequan_text)).getText().toString());
		assertEquals("1张卡片", ((TextView) vip.findViewById(R.id.act_vip_kapian_text)).getText().toString());

		// The second child of the privilege layout is the SMS-notice privilege, with its own open
		// button.
		Button sms = (Button) ((ViewGroup) vip.findViewById(R.id.act_vip_tequan_layout)).getChildAt(1)
				.findViewById(R.id.act_tq_view_open_button);
		assertEquals("启用", sms.getText().toString());
		sms.performClick();
		settle();
		// Once the server accepts the switch, the button offers 关闭 and the server lists sms_notice
		// for gina.
		assertEquals("关闭", sms.getText().toString());
		assertTrue(stub.server.state.vipSwitched.get("gina").contains("sms_notice"));

		Button card = (Button) vip.findViewById(R.id.act_card_view_button);
		assertEquals("去投注", card.getText().toString());
		// Clears queued intents so the next started activity is the card's.
		shadowOf(vip).clearNextStartedActivities();
		card.performClick();
		Intent bet = shadowOf(vip).getNextStartedActivity();
		assertEquals(JCBetActivity2.class.getName(), bet.getComponent().getClassName());
		assertEquals(18, bet.getIntExtra("lottery_id", 0));

		vip.findViewById(R.id.act_vip_vipka_layout).performClick();
		VipRankActivity2 rank = next(vip, VipRankActivity2.class);
		ViewGroup levels = (ViewGroup) rank.findViewById(R.id.act_vip_rank_all_layout);
		// Six levels are listed.
		assertEquals(6, levels.getChildCount());
		assertEquals("VIP2", ((TextView) rank.findViewById(R.id.act_vip_rank_card_text)).getText().toString());
		assertEquals("10000001", ((TextView) rank.findViewById(R.id.act_vr2_txt_card_num)).getText().toString());
		// Child 2 carries the current-level mark for this VIP 2 user.
		assertEquals(View.VISIBLE, levels.getChildAt(2).findViewById(R.id.vip_rank_now_dengji).getVisibility());
		// Clicking the level at child 1 opens its info screen with that level's description.
		levels.getChildAt(1).performClick();
		VipRankInfoActivity info = next(rank, VipRankInfoActivity.class);
		assertEquals("生日礼金，专属客服", ((TextView) info.findViewById(R.id.act_vip_rank_info_card_shuoming_message)).getText().toString());
	}
}
