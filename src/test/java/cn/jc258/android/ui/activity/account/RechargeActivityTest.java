/*
 * Places recharge orders from BlueRechargeActivity, reached through the mine tab's balance menu,
 * and from RechargeActivity2 and RechargeActivity, opened directly with their own intents. Each
 * order is left unpaid. RechargeActivity also hands a prepaid card in through
 * CardRechargeActivity, which leads on to the success and help screens. The test ends by listing
 * every charge the server recorded.
 */
package cn.jc258.android.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;
import static stubserver.Screens.text;
import static stubserver.Screens.type;
import static stubserver.Screens.visible;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import cn.jc258.android.ui.activity.newversion.RechargeActivity2;
import cn.jc258.android.ui.activity.tabversion.BlueRechargeActivity;
import cn.jc258.android.ui.activity.tabversion.BlueTabActivity;

import com.zaldaria.android.mix.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRule;

/**
 * The other recharge screens: the mine tab's balance screen, and the older homes' recharge screens
 * opened by the intents they build; each places an unpaid order the payment stand-in leaves
 * unpaid, and the older one hands a prepaid card in through its own card screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void eachRechargeScreenPlacesAnUnpaidOrder() throws Exception {
		stub.loggedIn("kim", "pw-kim", 12.5);
		FragmentActivity home = start(BlueTabActivity.class);
		home.findViewById(R.id.btn_layout_mine).performClick();
		settle();
		visible(home).getView().findViewById(R.id.menu_balance).performClick();
		BlueRechargeActivity blue = next(home, BlueRechargeActivity.class);
		// A balance of 12.5 is shown with two decimals and a 元 suffix.
		assertEquals("12.50元", text(blue, R.id.recharge_balance));
		type(blue, R.id.auto_recharge_edit_money, "40");
		blue.findViewById(R.id.recharge_method_next).performClick();
		settle();
		// The toast confirms the order was left unpaid.
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());

		RechargeActivity2 second = open(RechargeActivity2.class);
		assertEquals("12.50元", text(second, R.id.recharge_balance));
		// Tapping next with no amount only shows a toast and places no order.
		second.findViewById(R.id.recharge_method_next).performClick();
		assertEquals("请输入充值金额！", ShadowToast.getTextOfLatestToast());
		type(second, R.id.auto_recharge_edit_money, "60");
		// Choosing this layout before next records the 60 under the second payment way.
		second.findViewById(R.id.layout_unionpay).performClick();
		second.findViewById(R.id.recharge_method_next).performClick();
		settle();

		RechargeActivity first = open(RechargeActivity.class);
		type(first, R.id.recharge_edit_money, "20");
		first.findViewById(R.id.recharge_method_next).performClick();
		settle();
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		// The card way is chosen first, so the card button opens CardRechargeActivity.
		first.findViewById(R.id.layout_telecom).performClick();
		first.findViewById(R.id.recharge_card_next).performClick();
		CardRechargeActivity card = next(first, CardRechargeActivity.class);
		type(card, R.id.recharge_card_num, "1234567890123456789");
		type(card, R.id.recharge_card_password, "123456789012345678");
		card.findViewById(R.id.recharge_card_submit).performClick();
		settle();
		RechargeSuccessActivity done = next(card, RechargeSuccessActivity.class);
		done.findViewById(R.id.btn_how).performClick();
		next(done, RechargeWithdrawActivity.class);

		List<String> orders = new ArrayList<String>();
		// Each charge is reduced to its way, amount and paid flag; the expected list follows the
		// order in which the charges were placed, and the card charge has amount 0.0.
		for (JSONObject c : stub.server.state.charges.values()) {
			orders.add(c.getString("way") + " " + c.getDouble("amount") + " " + c.getBoolean("paid"));
		}
		assertEquals("[alipay 40.0 false, unionpay 60.0 false, alipay 20.0 false, mobile_card_telnet 0.0 false]", orders.toString());
	}

	private static <T extends Activity> T open(Class<T> screen) throws Exception {
		// setup runs the activity through to resumed, and settle then lets its start-up requests
		// finish.
		T a = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
		settle();
		return a;
	}
}
