/*
 * In the green variant (app_type 4), a user with a full bank profile and a withdraw password
 * places a 30 recharge from the recharge tab and a 70 one from the mine tab's balance screen, and
 * both stay unpaid on the stub server. The user then withdraws 120 through the withdraw screen,
 * after the test opens its forgotten-password and help pages. The stub's charges map and the
 * user's balance and funds are the shared state the assertions read, and app_type is restored
 * after the test.
 */
package cn.jc258.android.ui.activity.tabfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;
import static stubserver.Screens.text;
import static stubserver.Screens.type;
import static stubserver.Screens.visible;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.ui.activity.newversion.ForgetWithdrawalsPasswordActivity;
import cn.jc258.android.ui.activity.newversion.UserTakemoneyActivity2;
import cn.jc258.android.ui.activity.other.HelpActivity;
import cn.jc258.android.ui.activity.tabversion.GreenRechargeActivity;
import cn.jc258.android.ui.activity.tabversion.GreenTabActivity;
import cn.jc258.android.ui.activity.withdraw.RequestSuccessActivity;

import com.zaldaria.android.mix.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;
import stubserver.StubServerRule;

/**
 * The green variant: its recharge tab and its mine tab's balance screen place unpaid orders, and
 * its withdraw screen (with its forgotten-password and help pages) takes money to the saved card.
 */
@RunWith(RobolectricTestRunner.class)
public class GreenRechargeFragmentTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private final int appType = JC258.app_type;

	@After
	public void restoreAppType() {
		JC258.app_type = appType;
	}

	@Test
	public void theGreenScreensRechargeAndWithdraw() throws Exception {
		JC258.app_type = 4;
		State.User lee = stub.loggedIn("lee", "pw-lee", 300);
		// Profile fields the withdraw screen uses; the card number comes back masked on that
		// screen.
		lee.profile.put("real_name", "吴十").put("id_card", "440304198510101232").put("bank_code", "ABC")
				.put("bank_no", "6228480000333344").put("bank_details", "广州支行").put("province", "广东").put("city", "广州");
		// Must equal the password typed into the withdraw form below, or the withdrawal is
		// refused.
		lee.protectedPassword = "cash-l";
		FragmentActivity home = start(GreenTabActivity.class);
		home.findViewById(R.id.btn_layout_recharge).performClick();
		settle();
		assertTrue(visible(home) instanceof GreenRechargeFragment);
		View tab = visible(home).getView();
		assertEquals("300.00元", ((TextView) tab.findViewById(R.id.recharge_balance)).getText().toString());
		((TextView) tab.findViewById(R.id.auto_recharge_edit_money)).setText("30");
		tab.findViewById(R.id.recharge_method_next).performClick();
		settle();

		home.findViewById(R.id.btn_layout_mine).performClick();
		settle();
		// The mine tab's balance row opens the green recharge screen.
		visible(home).getView().findViewById(R.id.menu_balance).performClick();
		GreenRechargeActivity green = next(home, GreenRechargeActivity.class);
		type(green, R.id.auto_recharge_edit_money, "70");
		green.findViewById(R.id.recharge_method_next).performClick();
		settle();
		// Charges are listed in the order placed, both by alipay and unpaid, so the balance stays
		// 300.
		List<String> orders = new ArrayList<String>();
		for (JSONObject c : stub.server.state.charges.values()) {
			orders.add(c.getString("way") + " " + c.getDouble("amount") + " " + c.getBoolean("paid"));
		}
		assertEquals("[alipay 30.0 false, alipay 70.0 false]", orders.toString());

		visible(home).getView().findViewById(R.id.menu_withdraw).performClick();
		UserTakemoneyActivity2 take = next(home, UserTakemoneyActivity2.class);
		// Only the card's first four and last four digits are shown.
		assertEquals("6228**********3344", text(take, R.id.tv_usertake_idcard));
		take.findViewById(R.id.act_user_take_money_forget_pw).performClick();
		next(take, ForgetWithdrawalsPasswordActivity.class);
		// The header's right button opens the help page; the withdraw screen stays current for the
		// form.
		take.findViewById(R.id.app_header_rlayout_right).performClick();
		next(take, HelpActivity.class);
		type(take, R.id.et_usertake_howmuch, "120");
		type(take, R.id.et_usertake_password, "cash-l");
		take.findViewById(R.id.bt_usertake_ok).performClick();
		settle();
		next(take, RequestSuccessActivity.class);
		// 300 - 120 = 180; the unpaid recharges add nothing.
		assertEquals(180, lee.balance, 0);
		// The withdrawal is recorded as the user's first fund entry.
		assertEquals("withdraw", lee.funds.get(0).getString("type"));
	}
}
