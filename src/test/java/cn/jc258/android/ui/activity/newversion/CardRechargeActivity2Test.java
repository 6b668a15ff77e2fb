/*
 * Walks a logged-in user from the blue tab home's recharge tab to the phone-card screen. It checks
 * the screen's own validation of card number and password, then a valid submission that the stub
 * server keeps as an unpaid charge, and the success screen's link onward. A second submission of
 * the same card is refused by the server, the refusal shows in an alert dialog, and the charge
 * count stays at one. Last, the green recharge page is built directly and its mobile choice
 * reaches the same card screen.
 */
package cn.jc258.android.ui.activity.newversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;
import static stubserver.Screens.type;
import static stubserver.Screens.visible;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.jc258.android.ui.activity.account.RechargeWithdrawActivity;
import cn.jc258.android.ui.activity.tabversion.BlueTabActivity;

import com.zaldaria.android.mix.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRule;

/**
 * Recharge with a prepaid phone card, from the recharge tab: the card is handed in and kept as an
 * unpaid order, a second hand-in of the same card is refused; the green recharge page opens it too.
 */
@RunWith(RobolectricTestRunner.class)
public class CardRechargeActivity2Test {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void aUnicomCardIsHandedInOnce() throws Exception {
		// The user starts with a zero balance.
		stub.loggedIn("dan", "pw-dan", 0);
		FragmentActivity home = start(BlueTabActivity.class);
		home.findViewById(R.id.btn_layout_recharge).performClick();
		settle();
		// visible returns the fragment now shown; its view holds the card type choices and the
		// next button.
		View tab = visible(home).getView();
		tab.findViewById(R.id.layout_unicom).performClick();
		tab.findViewById(R.id.recharge_card_next).performClick();
		CardRechargeActivity2 card = next(home, CardRechargeActivity2.class);
		assertEquals("中国联通充值", ((TextView) card.findViewById(R.id.recharge_merchant_icon_text)).getText().toString());

		card.findViewById(R.id.recharge_card_submit).performClick();
		// Both fields empty are refused with a toast and no request.
		assertEquals("充值卡卡号和密码不能为空！", ShadowToast.getTextOfLatestToast());
		type(card, R.id.recharge_card_num, "12345678901234");
		type(card, R.id.recharge_card_password, "1234567890123456789");
		card.findViewById(R.id.recharge_card_submit).performClick();
		// A 14-digit number is one short of the fifteen the screen demands, so only the number is
		// faulted here.
		assertEquals("充值卡卡号输入错误，卡号必须是15位 !", ShadowToast.getTextOfLatestToast());
		type(card, R.id.recharge_card_num, "123456789012345");
		card.findViewById(R.id.recharge_card_submit).performClick();
		// settle lets the recharge request reach the stub server and its answer start the success
		// screen.
		settle();
		RechargeSuccessActivity2 done = next(card, RechargeSuccessActivity2.class);
		// Only one charge exists at this point, so the first from the iterator is the one just
		// made; its way records the Unicom choice.
		JSONObject c = stub.server.state.charges.values().iterator().next();
		assertEquals("dan mobile_card_union 123456789012345", c.getString("user") + " " + c.getString("way") + " " + c.getString("card_no"));
		assertFalse(c.getBoolean("paid"));
		done.findViewById(R.id.btn_how).performClick();
		next(done, RechargeWithdrawActivity.class);

		// the same card again: the stand-in's refusal in the app's dialog
		tab.findViewById(R.id.recharge_card_next).performClick();
		card = next(home, CardRechargeActivity2.class);
		type(card, R.id.recharge_card_num, "123456789012345");
		type(card, R.id.recharge_card_password, "1234567890123456789");
		card.findViewById(R.id.recharge_card_submit).performClick();
		settle();
		assertEquals("该充值卡已提交过", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The refused resubmission adds no charge.
		assertEquals(1, stub.server.state.charges.size());

		// the green recharge page, opened as its callers open it, hands its card type on too
		RechargeActivity2 green = Robolectric.buildActivity(RechargeActivity2.class, new Intent(home, RechargeActivity2.class)).setup().get();
		settle();
		green.findViewById(R.id.layout_mobile).performClick();
		green.findViewById(R.id.recharge_card_next).performClick();
		card = next(green, CardRechargeActivity2.class);
		assertEquals("中国移动充值", ((TextView) card.findViewById(R.id.recharge_merchant_icon_text)).getText().toString());
	}
}
