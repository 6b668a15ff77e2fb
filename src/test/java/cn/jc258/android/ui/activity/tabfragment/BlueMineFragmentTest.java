/*
 * Seeds a logged-in user on the stub server with a phone and a card number, one paid recharge and
 * one prize. It then checks what the blue home's mine tab shows, that its rows open the fund list
 * and the win records, and that logging out needs the confirm dialog's ok. A second test opens the
 * mine page from the home header for a user with no recharge, and checks that the winnings line
 * and the menu_get_money row are hidden.
 */
package cn.jc258.android.ui.activity.tabfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;
import static stubserver.Screens.texts;
import static stubserver.Screens.visible;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.ui.activity.newversion.FundsListActivity;
import cn.jc258.android.ui.activity.record.BetRecordActivity;
import cn.jc258.android.ui.activity.tabversion.BlueMineActivity;
import cn.jc258.android.ui.activity.tabversion.BlueTabActivity;

import com.zaldaria.android.mix.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;
import stubserver.StubServerRule;

/** My account page: the mine tab of the blue tabs once logged in, its rows, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class BlueMineFragmentTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void mineTabShowsTheAccountOpensItsRowsAndLogsOut() throws Exception {
		State.User u = stub.loggedIn("minefan", "pw1234", 100);
		u.profile.put("mobile", "13800001234").put("bank_no", "6222021234567890");
		// charge creates a recharge order and markPaid credits it, so the balance becomes 100 + 50
		// + the 30 prize below = 180.00元.
		stub.server.state.markPaid(stub.server.state.charge(u, "alipay", 50).getString("id"));
		stub.server.state.fund(u, "prize", 30, "order 1");
		FragmentActivity home = start(BlueTabActivity.class);

		home.findViewById(R.id.btn_layout_mine).performClick();
		settle();
		assertTrue(visible(home) instanceof BlueMineFragment);
		View page = visible(home).getView();
		String shown = texts(page);
		System.out.println("Mine tab shows: " + shown);
		assertTrue(shown.startsWith("minefan | VIP0 | 账户余额（充值） | 180.00元"));
		assertTrue(shown.contains("累计中奖 30.00元"));
		// The card 6222021234567890 shows only its first and last four digits; the phone shows
		// only its last four.
		assertTrue(shown.contains("6222******7890"));
		assertTrue(shown.contains("*******1234"));
		// Visible here, after a paid recharge; the second test expects it GONE for a user with
		// none.
		assertEquals(View.VISIBLE, page.findViewById(R.id.menu_get_money).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.menu_vip_person).getVisibility());

		page.findViewById(R.id.menu_zjmx).performClick();
		next(home, FundsListActivity.class);
		page.findViewById(R.id.menu_win_record).performClick();
		// The win-record row opens the record screen on its won tab, record_type 1.
		assertEquals(1, next(home, BetRecordActivity.class).getIntent().getIntExtra("record_type", -1));

		page.findViewById(R.id.btn_mine_exitlogin).performClick();
		// Cancelling the dialog must leave the is_not_login flag unset.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
		assertFalse("取消 keeps the login for the next start", JC258.getSharedPreferences().getBoolean("is_not_login", false));
		page.findViewById(R.id.btn_mine_exitlogin).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The ok button is looked up through the dialog window's decor view.
		confirm.getWindow().getDecorView().findViewById(R.id.dialog_ok).performClick();
		settle();
		// An empty session map shows the logout reached the server.
		assertTrue(stub.server.state.sessions.isEmpty());
		assertNull(CacheDao.getAccount());
		// After logout the home starts a new BlueTabActivity.
		Intent again = shadowOf(home).getNextStartedActivity();
		assertEquals(BlueTabActivity.class.getName(), again.getComponent().getClassName());
	}

	@Test
	public void theHomeHeaderOpensTheMinePageWithoutGiftBeforeAnyRecharge() throws Exception {
		// Balance 8 with no charge and no prize, so neither the winnings line nor menu_get_money
		// appears.
		stub.loggedIn("newfan", "pw1234", 8);
		FragmentActivity home = start(BlueTabActivity.class);
		home.findViewById(R.id.app_header_left_button_login).performClick();
		BlueMineActivity mine = next(home, BlueMineActivity.class);
		String shown = texts(mine.getWindow().getDecorView());
		System.out.println("Mine page shows: " + shown);
		assertTrue(shown.contains("newfan | VIP0 | 账户余额（充值） | 8.00元"));
		assertTrue(!shown.contains("累计中奖"));
		assertEquals(View.GONE, mine.findViewById(R.id.menu_get_money).getVisibility());
	}
}
