/*
 * Drives the green bet record screen over orders and a champion log that each test seeds on the
 * stub server. The all, won and world cup tabs switch which list is shown, and a filter dialog
 * narrows the all list by kind and time. A filter choice is applied only by confirm, not by
 * cancel. From the won list an order opens its detail, and the detail opens its tickets, each
 * screen built by Screens.next. Row counts subtract the list's header views so only orders are
 * counted.
 */
package cn.jc258.android.ui.activity.newversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.texts;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.ui.activity.record.BetRecordActivityTest;
import cn.jc258.android.util.PreferencesUtil;

import com.zaldaria.android.mix.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;
import stubserver.StubServerRule;

/** Bet records of the green screens: the kind filter, the won list, an order in full and its tickets. */
@RunWith(RobolectricTestRunner.class)
public class BetRecordActivity2Test {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * The record_type extra chooses the first tab; settle waits for the records to load.
	 */
	private static BetRecordActivity2 open(int type) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BetRecordActivity2.class).putExtra("record_type", type);
		BetRecordActivity2 records = Robolectric.buildActivity(BetRecordActivity2.class, intent).setup().get();
		settle();
		return records;
	}

	@Test
	public void recordsFilterByKindShowWinsAndOpenAnOrderAndItsTickets() throws Exception {
		State.User u = stub.loggedIn("greenfan", "pw1234", 100);
		// Places two orders through the shared helper: a football one and a two-match basket one.
		BetRecordActivityTest.bet(18, 1, 1, BetRecordActivityTest.match(18, 90001, "周六001", "胜"));
		BetRecordActivityTest.bet(24, 3, 2, BetRecordActivityTest.match(24, 91001, "周六301", "主胜"),
				BetRecordActivityTest.match(24, 91002, "周六302", "客胜"));
		// The second order placed, the basket one, is marked won with a prize of 48, and the same
		// 48 is paid into the balance.
		JSONObject won = u.orders.get(1);
		won.put("status", 1).put("prize", 48);
		stub.server.state.fund(u, "prize", 48, "order " + won.getString("id"));
		// A champion log entry, shown only in the world cup tab.
		stub.server.state.gyjLogs(u).add(new JSONObject().put("id", 7).put("play_method", "冠军").put("team", "西班牙").put("mnum", 1)
				.put("odds", "3.80").put("total_money", "2.00").put("status", "未开奖").put("created_at", State.now()));
		// The world cup tab checked below depends on this flag.
		PreferencesUtil.putPreferences("is_show_gyj", CacheDao.getAccount().is_show_gyj); // as the login screens do

		BetRecordActivity2 records = open(0);
		ListView list = (ListView) records.findViewById(R.id.bet_record_list);
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
		View all = records.findViewById(R.id.act_bet_record_all_button), cup = records.findViewById(R.id.act_bet_record_worldcup_button);
		// The tab being shown is disabled.
		assertFalse(all.isEnabled());
		String rows = texts(list);
		System.out.println("Green records show: " + rows);
		assertTrue(rows.contains("48.00元 | 篮球-胜负 | ") && rows.contains("投注金额 6元 | 奖金 48.00元 | 足球-胜平负 | "));

		records.findViewById(R.id.app_header_rlayout_right).performClick();
		Dialog filter = ShadowDialog.getLatestDialog();
		filter.findViewById(R.id.act_bet_record_list_color_break).performClick();
		// Cancel drops the basket choice, so after leaving and re-entering the all tab both orders
		// are still listed.
		filter.findViewById(R.id.act_bet_record_list_cancel).performClick();
		records.findViewById(R.id.act_bet_record_wan_button).performClick();
		all.performClick();
		settle();
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());

		records.findViewById(R.id.app_header_rlayout_right).performClick();
		filter.findViewById(R.id.act_bet_record_list_color_foot).performClick();
		// Football and this week, applied by confirm, leave only the football order.
		filter.findViewById(R.id.act_bet_record_list_time_week).performClick();
		filter.findViewById(R.id.act_bet_record_list_confirm).performClick();
		settle();
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
		assertTrue(texts(list).contains("足球-胜平负 | "));

		records.findViewById(R.id.act_bet_record_wan_button).performClick();
		settle();
		// The won list holds only the order marked won.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
		// The row after the list's first child opens that order's detail.
		list.getChildAt(1).findViewById(R.id.act_bet_record_item_play_type_rel).performClick();
		BetRecordDetailActivity2 detail = next(records, BetRecordDetailActivity2.class);
		String shown = texts(detail.getWindow().getDecorView());
		System.out.println("Green order shows: " + shown);
		// The detail must show the play, the order time and its id from the stub's order.
		assertTrue(shown.contains("篮球胜负 | " + won.getString("time") + " | " + won.getString("id")));
		assertTrue(shown.contains("301 | 海港飞鱼 | VS | 山城猛虎 | 主胜"));

		detail.findViewById(R.id.act_bet_recort_detail_chupiao).performClick();
		DetailBillActivity bill = next(detail, DetailBillActivity.class);
		String tickets = texts(bill.findViewById(R.id.lv_detail_bill));
		System.out.println("Tickets show: " + tickets);
		// The tickets show the 2-match combination and the multiple of 3.
		assertTrue(tickets.contains("2串1") && tickets.contains("3倍"));

		// the world cup tab: shown, left and entered again, its first page again
		assertEquals(View.VISIBLE, cup.getVisibility());
		cup.performClick();
		settle();
		all.performClick();
		settle();
		// Leaving the world cup tab enables its button again.
		assertTrue(cup.isEnabled());
		cup.performClick();
		settle();
		// Entering it again shows its log once more, with the all tab enabled.
		assertTrue(all.isEnabled() && texts(records.findViewById(R.id.bet_record_list_worldcup)).contains("投注内容：西班牙"));
	}

	@Test
	public void noRecordsShowTheNoDataText() throws Exception {
		stub.loggedIn("quietfan", "pw1234", 100);
		BetRecordActivity2 records = open(0);
		// With no orders at all the no-data text is shown.
		assertEquals(View.VISIBLE, records.findViewById(R.id.tv_no_data).getVisibility());
	}
}
