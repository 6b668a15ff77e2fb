/*
 * Checks the member-offer screens of both variants. The green screen is opened from the mine tab
 * for a VIP 1 user; the blue one is the older screen. Each offer row is clicked through click(),
 * which returns the intent the row starts. The tests assert the target class and extras without
 * launching the target. app_type is saved per instance and restored after each test because it is
 * a static shared across tests.
 */
package cn.jc258.android.ui.activity.newversion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import cn.jc258.android.JC258;
import cn.jc258.android.ui.activity.account.RechargeActivity;
import cn.jc258.android.ui.activity.entry.HomeActivity;
import cn.jc258.android.ui.activity.tabversion.BlueTabActivity;
import cn.jc258.android.ui.activity.tabversion.GreenTabActivity;
import cn.jc258.android.ui.activity.withdraw.ReviseMyinfoActivity;
import cn.jc258.android.ui.activity.worldcup.WebActivity;

import com.zaldaria.android.mix.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServerRule;

/**
 * The member offers (会员专享) of both variants: the stand-in's offers for the user's level, and each
 * offer opening its target.
 */
@RunWith(RobolectricTestRunner.class)
public class VipPersonActivityTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private final int appType = JC258.app_type;

	@After
	public void restoreAppType() {
		JC258.app_type = appType;
	}

	/**
	 * Clears the queue of started intents first, so getNextStartedActivity returns the one this
	 * click started, or null if the row starts nothing. The position is also passed as the row id.
	 */
	private static Intent click(Activity a, ListView list, int position) {
		shadowOf(a).clearNextStartedActivities();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void theGreenOffersOpenRechargeProfileBetAndTheirPage() throws Exception {
		JC258.app_type = 4;
		// vip is set on the server's user record before the home starts, so the mine tab loads it.
		stub.loggedIn("olga", "secret88", 10).vip = 1;
		FragmentActivity home = start(GreenTabActivity.class);
		home.findViewById(R.id.btn_layout_mine).performClick();
		settle();
		// The member-offer entry must be visible for this user before it is clicked.
		assertEquals(View.VISIBLE, home.findViewById(R.id.menu_vip_person).getVisibility());
		home.findViewById(R.id.menu_vip_person).performClick();
		VipPersonActivity offers = next(home, VipPersonActivity.class);
		ListView list = (ListView) offers.findViewById(R.id.listView);
		// Four offers for VIP 1; the last two carry extras checked below.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals(RechargeActivity2.class.getName(), click(offers, list, 0).getComponent().getClassName());
		assertEquals(CompleteAwardActivity.class.getName(), click(offers, list, 1).getComponent().getClassName());
		Intent bet = click(offers, list, 2);
		assertEquals(JCBetActivity2.class.getName(), bet.getComponent().getClassName());
		// The bet offer opens lottery 18.
		assertEquals(18, bet.getIntExtra("lottery_id", 0));
		Intent page = click(offers, list, 3);
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		// The page offer passes the stub server's page address as the WebActivity extra.
		assertEquals("http://127.0.0.1:18258/ad/vip_special.html", page.getStringExtra(WebActivity.INTENT_EXTRA_WEB_VALUE));
	}

	@Test
	public void theBlueOffersOfAVip0OpenRechargeProfileAndHome() throws Exception {
		// No app_type is set here, so the blue home runs under whatever value the static held. vip
		// is left as loggedIn set it.
		stub.loggedIn("pete", "secret88", 10);
		FragmentActivity home = start(BlueTabActivity.class);
		home.findViewById(R.id.btn_layout_mine).performClick();
		settle();
		assertEquals(View.VISIBLE, home.findViewById(R.id.menu_vip_person).getVisibility());
		home.findViewById(R.id.menu_vip_person).performClick();
		VipPersonOldVerActivity offers = next(home, VipPersonOldVerActivity.class);
		ListView list = (ListView) offers.findViewById(R.id.listView);
		// The older screen lists three offers, opening recharge, profile and the home in that
		// order.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(RechargeActivity.class.getName(), click(offers, list, 0).getComponent().getClassName());
		assertEquals(ReviseMyinfoActivity.class.getName(), click(offers, list, 1).getComponent().getClassName());
		assertEquals(HomeActivity.class.getName(), click(offers, list, 2).getComponent().getClassName());
	}
}
