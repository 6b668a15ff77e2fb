package cn.jc258.android.ui.activity.tabfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;
import static stubserver.Screens.text;
import static stubserver.Screens.texts;
import static stubserver.Screens.visible;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.ui.activity.tabversion.BlueTabActivity;

import com.zaldaria.android.mix.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServerRule;

/**
 * Recharge from the home's recharge tab: the ways of paying the stand-in offers, an order for each
 * way tried, the payment stand-ins answering unpaid, and the balance rising only once an order is
 * marked paid.
 */
@RunWith(RobolectricTestRunner.class)
public class BlueRechargeFragmentTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void eachWayOfPayingLeavesAnUnpaidOrderUntilItIsPaid() throws Exception {
		State.User ann = stub.loggedIn("ann", "pw-ann", 20);
		FragmentActivity home = start(BlueTabActivity.class);
		home.findViewById(R.id.btn_layout_recharge).performClick();
		settle();
		assertTrue(visible(home) instanceof BlueRechargeFragment);
		View screen = visible(home).getView();
		// The balance is shown with two decimals and 元.
		assertEquals("20.00元", text(screen, R.id.recharge_balance));
		String ways = texts(screen);
		System.out.println("Recharge screen shows: " + ways);
		assertTrue(ways.contains("支付宝钱包支付") && ways.contains("银联支付") && ways.contains("微信支付"));

		// no amount: the screen's own message
		screen.findViewById(R.id.recharge_method_next).performClick();
		// An empty amount is refused on the screen before any order is placed; the count of three
		// orders below confirms it.
		assertEquals("请输入充值金额！", ShadowToast.getTextOfLatestToast());

		// the first way (Alipay): an order, and the payment stand-in answers cancelled
		amount(screen, "50");
		// Alipay is the selected way before any row is tapped.
		screen.findViewById(R.id.recharge_method_next).performClick();
		settle();
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		// UnionPay (plugin not installed) and WeChat (not installed): orders, nothing paid
		screen.findViewById(R.id.layout_unionpay).performClick();
		amount(screen, "100");
		screen.findViewById(R.id.recharge_method_next).performClick();
		settle();
		screen.findViewById(R.id.layout_alipay).performClick();
		amount(screen, "30");
		screen.findViewById(R.id.recharge_method_next).performClick();
		settle();

		List<String> orders = new ArrayList<String>();
		// The expected string depends on charges keeping the order in which they were placed.
		for (JSONObject c : stub.server.state.charges.values()) {
			assertFalse(c.getBoolean("paid"));
			orders.add(c.getString("way") + " " + c.getDouble("amount"));
		}
		assertEquals("[alipay 50.0, unionpay 100.0, weixin 30.0]", orders.toString());
		// No order is paid yet, so the balance stays exactly 20.
		assertEquals(20, ann.balance, 0);

		// an amount below the stand-in's least: its message in the app's dialog, no order
		amount(screen, "5");
		screen.findViewById(R.id.recharge_method_next).performClick();
		settle();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("最小充值10元", shadowOf(error).getMessage().toString());
		assertEquals(3, stub.server.state.charges.size());

		// a test marks the Alipay order paid: the refreshed balance shows it
		stub.server.state.markPaid(stub.server.state.charges.keySet().iterator().next());
		screen.findViewById(R.id.recharge_refresh).performClick();
		settle();
		assertEquals("70.00元", text(screen, R.id.recharge_balance));
		// The cached account keeps the balance as a string with two decimals.
		assertEquals("70.00", CacheDao.getAccount().balance);
		// The paid charge is the user's first fund entry.
		assertEquals("charge", ann.funds.get(0).getString("type"));
	}

	/**
	 * Types into the recharge amount field of the given screen.
	 */
	private static void amount(View screen, String money) {
		((TextView) screen.findViewById(R.id.auto_recharge_edit_money)).setText(money);
	}
}
