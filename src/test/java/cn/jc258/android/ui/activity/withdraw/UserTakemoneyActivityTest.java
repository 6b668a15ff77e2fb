/*
 * Walks a withdrawal from the mine tab against the stub server. In the first test there is no card
 * yet, so the withdraw screen's dialog leads to the bank screen. There a missing bank is refused
 * and the choices are picked. A save that meets an ended session goes through the login screen and
 * a delivered result before it succeeds. The withdraw screen then shows the masked card, refuses
 * bad amounts on the screen and records a 200 withdrawal. The second test opens the withdraw
 * screen directly with a full profile. It checks the amount limit, a wrong password and a balance
 * spent elsewhere. The static pick and dialogText helpers act on the latest dialog.
 */
package cn.jc258.android.ui.activity.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;
import static stubserver.Screens.text;
import static stubserver.Screens.type;
import static stubserver.Screens.visible;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.ui.activity.tabversion.BlueTabActivity;
import cn.jc258.android.ui.activity.tabversion.BlueTabLoginActivity;

import com.zaldaria.android.mix.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServerRule;

/**
 * Withdrawal from the mine tab, by a user whose profile is filled in: the withdraw screen asks for
 * the bank card first, the card is saved, and the money is taken from the balance and recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class UserTakemoneyActivityTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void theCardIsSavedThenTheWithdrawalTakenFromTheBalance() throws Exception {
		// A balance of 500 makes the later 600 too much, and 200 leaves 300.
		State.User bob = stub.loggedIn("bob", "pw-bob", 500);
		bob.profile.put("real_name", "王小明").put("id_card", "110101199003074518");
		bob.protectedPassword = "cash-1";
		FragmentActivity home = start(BlueTabActivity.class);
		home.findViewById(R.id.btn_layout_mine).performClick();
		settle();
		// visible(home) returns the fragment now shown, the mine page, whose withdraw row starts
		// the withdraw screen.
		visible(home).getView().findViewById(R.id.menu_withdraw).performClick();
		UserTakemoneyActivity take = next(home, UserTakemoneyActivity.class);

		// no card yet: the screen sends the user to the bank card screen
		assertEquals("请先完善银行信息", dialogText(R.id.dialog_message));
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_ok).performClick();
		BankInfoActivity bank = next(take, BankInfoActivity.class);
		bank.findViewById(R.id.bt_bankinfo_save).performClick();
		assertEquals("请选择所属银行", ShadowToast.getTextOfLatestToast());
		// Bank item 1, province item 4 and city item 1 give the values checked below. After the
		// province pick the city list is already open, and pick() uses it.
		pick(bank, R.id.ll_bankinfo_bank, 1);
		pick(bank, R.id.ll_bankinfo_province, 4);
		pick(bank, R.id.ll_bankinfo_city, 1);
		assertEquals("中国建设银行", text(bank, R.id.et_bankinfo_bank));
		assertEquals("广东 深圳", text(bank, R.id.et_bankinfo_province) + " " + text(bank, R.id.et_bankinfo_city));
		type(bank, R.id.et_bankinfo_bankname, "深圳福田支行");
		type(bank, R.id.et_bankinfo_idcard, "6227001234567890123");
		type(bank, R.id.et_bankinfo_password, "cash-1");
		// the session ends meanwhile: the save asks for the login again, and the screen reloads after it
		stub.server.state.sessions.clear();
		bank.findViewById(R.id.bt_bankinfo_save).performClick();
		settle();
		// Confirming the alert starts the blue login screen from the bank screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		BlueTabLoginActivity login = next(bank, BlueTabLoginActivity.class);
		type(login, R.id.login_edit_user, "bob");
		type(login, R.id.login_edit_password, "pw-bob");
		login.findViewById(R.id.login_bt_login).performClick();
		settle();
		// The login screen's result is handed to the bank screen by hand; after it the bank screen
		// reloads its data.
		shadowOf(bank).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
		settle();
		// After the reload the bank is picked again, and a list of 4 shows the reload did not add
		// the banks a second time.
		pick(bank, R.id.ll_bankinfo_bank, 1);
		assertEquals("each bank listed once", 4, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
		bank.findViewById(R.id.bt_bankinfo_save).performClick();
		settle();
		assertEquals("{\"real_name\":\"王小明\",\"id_card\":\"110101199003074518\",\"bank_code\":\"CCB\",\"bank_no\":\"6227001234567890123\","
				+ "\"bank_details\":\"深圳福田支行\",\"province\":\"广东\",\"city\":\"深圳\"}", bob.profile.toString());

		// the withdraw screen again: the card masked, the balance; a lone point, too much, then 200
		visible(home).getView().findViewById(R.id.menu_withdraw).performClick();
		take = next(home, UserTakemoneyActivity.class);
		// The name shows a star in place of its first character. The 19-digit card shows its first
		// four and last four digits with stars between.
		assertEquals("*小明 | 6227**********0123 | 中国建设银行 | 深圳福田支行", text(take, R.id.tv_usertake_name) + " | "
				+ text(take, R.id.tv_usertake_idcard) + " | " + text(take, R.id.tv_usertake_bank) + " | " + text(take, R.id.tv_usertake_bankname));
		assertEquals("500.00", text(take, R.id.tv_usertake_money));
		// A lone point is refused with the empty-amount toast, before any request.
		type(take, R.id.et_usertake_howmuch, ".");
		type(take, R.id.et_usertake_password, "cash-1");
		take.findViewById(R.id.bt_usertake_ok).performClick();
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		// 600 against the shown 500 is refused by the screen itself.
		type(take, R.id.et_usertake_howmuch, "600");
		take.findViewById(R.id.bt_usertake_ok).performClick();
		assertEquals("取现金额要小于账户余额", ShadowToast.getTextOfLatestToast());
		type(take, R.id.et_usertake_howmuch, "200");
		take.findViewById(R.id.bt_usertake_ok).performClick();
		settle();
		next(take, RequestSuccessActivity.class);
		// Server balance, cached account balance (two decimals) and fund record agree: 500 - 200 =
		// 300.
		assertEquals(300, bob.balance, 0);
		assertEquals("300.00", CacheDao.getAccount().balance);
		// The first fund record is the withdrawal, and its note ends in the card's last four
		// digits.
		JSONObject f = bob.funds.get(0);
		assertEquals("withdraw -200.0 300.0 提现至尾号0123", f.getString("type") + " " + f.getDouble("amount") + " "
				+ f.getDouble("balance") + " " + f.getString("note"));
	}

	@Test
	public void withdrawalsTheCheckOrTheBalanceCannotPassAreRefused() throws Exception {
		// 200000 is enough for 100001, so the refusal below comes from the per-withdrawal limit,
		// not the balance.
		State.User ivy = stub.loggedIn("ivy", "pw-ivy", 200000);
		ivy.profile.put("real_name", "钱七").put("id_card", "440304198510101232").put("bank_code", "ICBC")
				.put("bank_no", "6222020000111122").put("bank_details", "北京分行").put("province", "北京").put("city", "北京");
		ivy.protectedPassword = "cash-i";
		UserTakemoneyActivity take = Robolectric.buildActivity(UserTakemoneyActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserTakemoneyActivity.class)).setup().get();
		settle();
		// The stored bank code is shown as the bank's name.
		assertEquals("中国工商银行", text(take, R.id.tv_usertake_bank));
		type(take, R.id.et_usertake_howmuch, "100001");
		type(take, R.id.et_usertake_password, "cash-i");
		take.findViewById(R.id.bt_usertake_ok).performClick();
		// 100001 is one above the 100000 maximum the toast states, and it is refused before any
		// request.
		assertEquals("单笔提现最少10元，最多10万元", ShadowToast.getTextOfLatestToast());

		// a wrong withdrawal password: the stand-in's message
		type(take, R.id.et_usertake_howmuch, "500");
		type(take, R.id.et_usertake_password, "cash-x");
		take.findViewById(R.id.bt_usertake_ok).performClick();
		settle();
		assertEquals("提现密码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// the balance spent elsewhere meanwhile: the screen's cached balance lets it through, the
		// stand-in refuses with 8004 and the app offers a recharge
		stub.server.state.fund(ivy, "bet", -199800, "bet");
		type(take, R.id.et_usertake_password, "cash-i");
		take.findViewById(R.id.bt_usertake_ok).performClick();
		settle();
		AlertDialog noFunds = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("账户余额不足，去充值吧！", shadowOf(noFunds).getMessage().toString());
		// Declining the recharge offer leaves the balance at 200 with only the bet recorded, and
		// no screen is started.
		noFunds.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(200, ivy.balance, 0);
		assertEquals(1, ivy.funds.size());
		assertEquals(null, shadowOf(take).getNextStartedActivity());
	}

	/** Opens a choice dialog of the bank screen and picks an item (a province chains to its cities). */
	public static void pick(Activity a, int row, int item) throws Exception {
		// After a province is chosen the city list is already showing, so the city row is clicked
		// only when no dialog is showing; every other row is clicked to open its list.
		if (row != R.id.ll_bankinfo_city || !(ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing())) {
			a.findViewById(row).performClick();
		}
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		// clickOnItem picks by index, and settle() lets a follow-up such as the city list or a
		// request finish.
		shadowOf(d).clickOnItem(item);
		settle();
	}

	public static String dialogText(int id) {
		// Reads a text view of the latest alert dialog by id, for dialogs with their own layout.
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(id)).getText().toString();
	}
}
