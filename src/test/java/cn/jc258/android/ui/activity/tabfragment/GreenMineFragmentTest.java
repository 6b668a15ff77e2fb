/*
 * Switches the app to the green variant (app_type 4) and seeds a user holding 20 plus a 12.5
 * prize. It checks that the green mine tab shows the account and winnings, keeps menu_get_money
 * hidden and keeps the login when logout is cancelled. Its 中奖记录 row must open an empty win list,
 * since no order was placed. JC258.app_type is static, so the field saves it when the test
 * instance is built and the @After method puts it back for the tests that follow.
 */
package cn.jc258.android.ui.activity.tabfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;
import static stubserver.Screens.texts;
import static stubserver.Screens.visible;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import cn.jc258.android.JC258;
import cn.jc258.android.ui.activity.newversion.BetRecordActivity2;
import cn.jc258.android.ui.activity.tabversion.GreenTabActivity;

import com.zaldaria.android.mix.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;
import stubserver.StubServerRule;

/** My account page of the green tabs: balance and winnings, and its 中奖记录 row. */
@RunWith(RobolectricTestRunner.class)
public class GreenMineFragmentTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * Captured when JUnit creates the instance, before the test changes it.
	 */
	private final int appType = JC258.app_type;

	@After
	public void restoreAppType() {
		JC258.app_type = appType;
	}

	@Test
	public void greenMineTabShowsTheAccountAndOpensTheWins() throws Exception {
		JC258.app_type = 4;
		State.User u = stub.loggedIn("greenmine", "pw1234", 20);
		// 20 + 12.5 gives the 32.50元 balance asserted below.
		stub.server.state.fund(u, "prize", 12.5, "order 9");
		FragmentActivity home = start(GreenTabActivity.class);
		home.findViewById(R.id.btn_layout_mine).performClick();
		settle();
		assertTrue(visible(home) instanceof GreenMineFragment);
		View page = visible(home).getView();
		String shown = texts(page);
		System.out.println("Green mine tab shows: " + shown);
		assertTrue(shown.contains("greenmine") && shown.contains("32.50元") && shown.contains("累计中奖 12.50元"));
		assertEquals(View.GONE, page.findViewById(R.id.menu_get_money).getVisibility());
		page.findViewById(R.id.green_mine_exitlogin).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
		assertFalse("取消 keeps the login for the next start", JC258.getSharedPreferences().getBoolean("is_not_login", false));

		page.findViewById(R.id.menu_win_record).performClick();
		// No order exists, so the list is empty and the no-data view shows.
		BetRecordActivity2 wins = next(home, BetRecordActivity2.class);
		assertEquals(View.VISIBLE, wins.findViewById(R.id.tv_no_data).getVisibility());
		ListView list = (ListView) wins.findViewById(R.id.bet_record_list);
		// getCount includes header views, so they are subtracted to count data rows only.
		assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());
	}
}
