/*
 * Drives prize cards through the blue and green home screens against the stub server's user
 * records. The first test applies the award card from the bet screen's card button and its
 * dialogs, then checks the server's card status and the VIP page; the second applies a card
 * through ApplyPrizeCard before the green home opens and reads the bet screen's text; the third
 * pays a charge first so the mine tab's prize button shows and opens its web page.
 */
package cn.jc258.android.ui.activity.bet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;
import static stubserver.Screens.texts;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jc258.android.AppCfg;
import cn.jc258.android.JC258;
import cn.jc258.android.net.user.ApplyPrizeCard;
import cn.jc258.android.ui.activity.account.VipPrivilegeActivity;
import cn.jc258.android.ui.activity.newversion.AcceptPrizeActivity;
import cn.jc258.android.ui.activity.newversion.JCBetActivity2;
import cn.jc258.android.ui.activity.tabversion.BlueTabActivity;
import cn.jc258.android.ui.activity.tabversion.GreenTabActivity;

import com.zaldaria.android.mix.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;
import stubserver.StubServerRule;

/**
 * Prize cards: the bet screen's card choice lists the user's award card, the card is put in use
 * there, and it shows among the user's cards on the VIP page; the mine tab's prize page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PrizeCardTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * JC258.app_type is static; it is saved when each test instance is made and put back after the
	 * test, since the second test sets it to 4 and later tests would otherwise see that value.
	 */
	private final int appType = JC258.app_type;

	@After
	public void restoreAppType() {
		JC258.app_type = appType;
	}

	@Test
	public void aVip2PutsTheAwardCardInUseOnTheBetScreenAndSeesItAmongTheCards() throws Exception {
		State.User u = stub.loggedIn("rosa", "secret88", 100);
		// The VIP level is set on the server's user record before any screen starts, so it is in
		// place for the first requests.
		u.vip = 2;
		FragmentActivity home = start(BlueTabActivity.class);
		home.findViewById(R.id.btn_nabbet_rfsf).performClick();
		JCBetActivity bet = next(home, JCBetActivity.class);
		TextView card = (TextView) bet.findViewById(R.id.bet_prize_card_text);
		assertEquals("加奖卡", card.getText().toString());
		assertTrue(bet.findViewById(R.id.bet_prize_card).isClickable());

		bet.findViewById(R.id.bet_prize_card).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("启用加奖卡", ((TextView) ask.findViewById(R.id.dialog_title)).getText().toString());
		ask.findViewById(R.id.dialog_ok).performClick();
		settle();
		assertEquals("已启用加奖卡", card.getText().toString());
		assertFalse(bet.findViewById(R.id.bet_prize_card).isClickable());
		// The success message is a second dialog, so the latest dialog is looked up again after
		// settling.
		assertEquals("加奖卡启用成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
		JSONObject held = u.cards.get(0);
		assertEquals("使用中", held.getString("status"));

		home.findViewById(R.id.btn_layout_mine).performClick();
		settle();
		// Drops the starts recorded on home earlier, so the one looked up after the menu click is
		// the VIP page.
		shadowOf(home).clearNextStartedActivities();
		home.findViewById(R.id.menu_user).performClick();
		VipPrivilegeActivity vip = next(home, VipPrivilegeActivity.class);
		String cards = texts(vip.findViewById(R.id.act_vip_kapian_layout));
		System.out.println("Cards after applying: " + cards);
		assertTrue(cards.contains("竞彩加奖卡"));
		// The expiry text is the held card's expired_at as the server stored it, followed by 到期.
		assertEquals(held.getString("expired_at") + "到期",
				((TextView) vip.findViewById(R.id.act_card_view_title_time)).getText().toString());
	}

	@Test
	public void theGreenBetScreenShowsTheCardInUseUntilItsDeadTime() throws Exception {
		JC258.app_type = 4;
		State.User u = stub.loggedIn("tom", "secret88", 100);
		u.vip = 2;
		// Runs before the green home starts, so its bet screen opens with the card already in use
		// and the card button not clickable.
		new ApplyPrizeCard(RuntimeEnvironment.getApplication()).execute();
		FragmentActivity home = start(GreenTabActivity.class);
		home.findViewById(R.id.main2_football).performClick();
		JCBetActivity2 bet = next(home, JCBetActivity2.class);
		assertEquals("您启用的加奖卡" + u.cards.get(0).getString("expired_at") + "之前有效",
				((TextView) bet.findViewById(R.id.bet_prize_card_text)).getText().toString());
		assertFalse(bet.findViewById(R.id.bet_prize_card).isClickable());
	}

	@Test
	public void theMineTabsPrizeButtonOpensThePrizePage() throws Exception {
		State.User u = stub.loggedIn("sven", "secret88", 100);
		// A charge of 50 is created and marked paid before the home starts; with it the test
		// expects the mine tab's get-money button to be visible.
		stub.server.state.markPaid(stub.server.state.charge(u, "alipay", 50).getString("id"));
		FragmentActivity home = start(BlueTabActivity.class);
		home.findViewById(R.id.btn_layout_mine).performClick();
		settle();
		assertEquals(View.VISIBLE, home.findViewById(R.id.menu_get_money).getVisibility());
		shadowOf(home).clearNextStartedActivities();
		home.findViewById(R.id.menu_get_money).performClick();
		AcceptPrizeActivity prize = next(home, AcceptPrizeActivity.class);
		WebView page = (WebView) prize.findViewById(R.id.act_accept_prize_webview);
		assertEquals(AppCfg.AD_URL + "accept_prize", shadowOf(page).getLastLoadedUrl());
	}
}
