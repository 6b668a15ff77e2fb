/*
 * Seeds one user's fund history on the stub server, then opens the funds list and checks paging,
 * the type filter and one entry's detail screen. The seed is a bank charge, a paid alipay charge,
 * 22 bets, a prize and a withdrawal, 26 entries in all, with the withdrawal added last and shown
 * first. The list shows 20 rows per page, and the type dialog narrows it to the two charges.
 */
package cn.jc258.android.ui.activity.newversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.texts;

import android.app.Dialog;
import android.widget.ListView;

import com.zaldaria.android.mix.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;
import stubserver.StubServerRule;

/** Funds history: the mine page's 资金明细 row, page by page, filtered by type, and one entry's detail. */
@RunWith(RobolectricTestRunner.class)
public class FundsListActivityTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void fundsListPagesFiltersAndOpensAnEntry() throws Exception {
		State s = stub.server.state;
		State.User u = stub.loggedIn("fundfan", "pw1234", 0);
		// s.fund returns the entry's JSON, so its time can be set in place.
		s.fund(u, "charge", 30, "bank").put("time", "2020-01-02 10:00:00");
		JSONObject charge = s.charge(u, "alipay", 100);
		// Marking the charge paid adds its fund entry, which the total of 26 and the two recharge
		// rows rely on.
		s.markPaid(charge.getString("id"));
		for (int i = 0; i < 22; i++) {
			s.fund(u, "bet", -2, "order " + i);
		}
		s.fund(u, "prize", 10, "order 3");
		s.fund(u, "withdraw", -20, "bank");

		FundsListActivity funds = Robolectric.buildActivity(FundsListActivity.class).setup().get();
		settle();
		ListView list = (ListView) funds.findViewById(R.id.act_funds_listView);
		// Header rows are subtracted; the first page holds twenty entries.
		assertEquals(20, list.getAdapter().getCount() - list.getHeaderViewsCount());
		// Child 0 is the list header, so child 1 is the newest row: the withdrawal, added last.
		String first = texts(list.getChildAt(1));
		System.out.println("First funds row: " + first);
		assertTrue(first.contains("提现") && first.contains("-20.00元"));
		list.setSelection(list.getCount() - 1);
		settle();
		// Scrolling to the end fetches the rest: 20 plus the remaining 6 make 26.
		assertEquals(26, list.getAdapter().getCount() - list.getHeaderViewsCount());

		// a cancelled time choice does not apply
		funds.findViewById(R.id.act_funds_list_business_time).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.act_funds_list_time_week).performClick();
		// Cancelling the time dialog leaves the list unfiltered, which the later count of two
		// depends on.
		ShadowDialog.getLatestDialog().findViewById(R.id.act_funds_list_time_cancel).performClick();

		funds.findViewById(R.id.act_funds_list_detail_type).performClick();
		Dialog types = ShadowDialog.getLatestDialog();
		types.findViewById(R.id.act_funds_list_type_recharge).performClick();
		types.findViewById(R.id.act_funds_list_type_confirm).performClick();
		settle();
		// The recharge filter leaves the two charges: the bank one and the paid alipay one.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
		assertEquals("充值", ((android.widget.TextView) funds.findViewById(R.id.act_funds_list_detail_type_text)).getText().toString());
		String row = texts(list.getChildAt(1));
		assertTrue(row, row.contains("充值") && row.contains("100.00元"));

		list.getChildAt(1).findViewById(R.id.act_funds_list_item_lay).performClick();
		DetailsOfFundsActivity detail = next(funds, DetailsOfFundsActivity.class);
		String shown = texts(detail.getWindow().getDecorView());
		System.out.println("Funds entry shows: " + shown);
		assertTrue(shown.contains(charge.getString("time")) && shown.contains("100.00元"));
		// funds.get(1) is the user's second stored entry, the paid charge's own fund entry, whose
		// id the detail screen shows.
		assertTrue(shown.contains(s.users.get("fundfan").funds.get(1).getString("id")));
	}
}
