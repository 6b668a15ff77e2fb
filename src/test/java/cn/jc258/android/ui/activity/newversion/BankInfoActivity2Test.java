/*
 * Drives the mine tab's bank card screen for a user whose profile already holds a card, starting
 * from the blue tab home. The saved details must appear masked. Bank, province and city are then
 * changed through list dialogs, the bank picked with the withdraw test's pick helper. Saving is
 * tried with no withdrawal password, with a wrong one that the server refuses while leaving the
 * profile alone, and with the right one, after which the stub's profile must hold the new bank and
 * place but the old card number.
 */
package cn.jc258.android.ui.activity.newversion;

import static cn.jc258.android.ui.activity.withdraw.UserTakemoneyActivityTest.pick;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;
import static stubserver.Screens.text;
import static stubserver.Screens.type;
import static stubserver.Screens.visible;

import android.support.v4.app.FragmentActivity;

import cn.jc258.android.ui.activity.tabversion.BlueTabActivity;

import com.zaldaria.android.mix.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServerRule;

/**
 * The mine tab's bank card screen: the saved card shown masked, another bank, province and city
 * chosen from the lists the screen reads, and the change saved only with the withdrawal password.
 */
@RunWith(RobolectricTestRunner.class)
public class BankInfoActivity2Test {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void theSavedCardIsChangedWithTheWithdrawalPassword() throws Exception {
		State.User jon = stub.loggedIn("jon", "pw-jon", 0);
		// The saved card the screen loads; the bank code ICBC must be shown by its bank name.
		jon.profile.put("real_name", "孙八").put("id_card", "440304198510101232").put("bank_code", "ICBC")
				.put("bank_no", "6222020000111122").put("bank_details", "北京分行").put("province", "北京").put("city", "北京");
		// The withdrawal password the server checks when the card is saved.
		jon.protectedPassword = "cash-j";
		FragmentActivity home = start(BlueTabActivity.class);
		home.findViewById(R.id.btn_layout_mine).performClick();
		settle();
		// The visible fragment of the tab holds the menu row.
		visible(home).getView().findViewById(R.id.menu_bank_info).performClick();
		BankInfoActivity2 bank = next(home, BankInfoActivity2.class);
		// The name keeps only its first character and the number only its first and last 4 digits;
		// the number is read from the idcard field.
		assertEquals("孙** | 中国工商银行 | 北京 北京 | 6222**********1122", text(bank, R.id.tv_bankinfo_name) + " | "
				+ text(bank, R.id.et_bankinfo_bank) + " | " + text(bank, R.id.et_bankinfo_province) + " "
				+ text(bank, R.id.et_bankinfo_city) + " | " + text(bank, R.id.et_bankinfo_idcard));

		// Picks the bank at index 3 of the bank list.
		pick(bank, R.id.ll_bankinfo_bank, 3);
		// a province opens its cities straight away
		bank.findViewById(R.id.ll_bankinfo_province).performClick();
		// Province 6 opens the city dialog at once; city 2 is then chosen from it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
		settle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		settle();
		assertEquals("招商银行 | 浙江 温州", text(bank, R.id.et_bankinfo_bank) + " | " + text(bank, R.id.et_bankinfo_province) + " "
				+ text(bank, R.id.et_bankinfo_city));
		type(bank, R.id.et_bankinfo_bankname, "温州支行");
		bank.findViewById(R.id.bt_bankinfo_save).performClick();
		// Saving without the withdrawal password stops at a toast, before any request.
		assertEquals("请输入本站提现密码", ShadowToast.getTextOfLatestToast());
		type(bank, R.id.et_bankinfo_password, "cash-x");
		bank.findViewById(R.id.bt_bankinfo_save).performClick();
		settle();
		assertEquals("提现密码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The wrong password leaves the stored bank code unchanged.
		assertEquals("ICBC", jon.profile.getString("bank_code"));

		type(bank, R.id.et_bankinfo_password, "cash-j");
		bank.findViewById(R.id.bt_bankinfo_save).performClick();
		settle();
		// With the right password the save succeeds.
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// the masked number was left alone, so the card number stays
		assertEquals("CMB 6222020000111122 温州支行 浙江 温州", jon.profile.getString("bank_code") + " " + jon.profile.getString("bank_no")
				+ " " + jon.profile.getString("bank_details") + " " + jon.profile.getString("province") + " " + jon.profile.getString("city"));
	}
}
