/*
 * Covers the blue home's 晒单跟单 plan list. It checks filters that combine until nothing matches, and
 * a pull-down refresh that picks up a plan added to the server's seed. It then opens a plan's
 * detail and follows it, once with a chosen multiple and once with an empty one. touch() sends raw
 * events straight to the list, and confirm(), also reused by other tests, reads and accepts the
 * custom dialog. Rows are counted as adapter count minus header views. Each follow is checked on
 * the stub user's balance and recorded orders.
 */
package cn.jc258.android.ui.activity.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.choose;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;
import static stubserver.Screens.text;
import static stubserver.Screens.texts;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.jc258.android.ui.activity.tabversion.BlueTabActivity;

import com.zaldaria.android.mix.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;
import stubserver.StubServerRule;

/** Show and follow plans: the home's 晒单跟单 list, pulled to refresh, a plan in full, and following it. */
@RunWith(RobolectricTestRunner.class)
public class PlanShowActivityTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * Builds an event whose down time and event time are both now, at x 10 and the given y, with
	 * no meta state, and dispatches it to the view.
	 */
	static void touch(View v, int action, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
	}

	/** Presses the ok button of the app's latest custom dialog, and returns its message. */
	public static String confirm() {
		Dialog d = ShadowDialog.getLatestDialog();
		View root = d.getWindow().getDecorView();
		// The text is read before the click, since pressing ok may dismiss the dialog.
		String message = texts(root);
		root.findViewById(R.id.dialog_ok).performClick();
		return message;
	}

	/** The latest popup list's view. */
	private static View popup() {
		// Robolectric's record of the latest popup window shown by the application.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void aFilterWithNoPlansEmptiesTheList() throws Exception {
		stub.loggedIn("follower", "pw1234", 50);
		FragmentActivity home = start(BlueTabActivity.class);
		home.findViewById(R.id.btn_sdgd).performClick();
		PlanShowActivity plans = next(home, PlanShowActivity.class);
		ListView list = (ListView) plans.findViewById(R.id.plan_list);
		plans.findViewById(R.id.act_plan_title_button_caizhong).performClick();
		choose(popup(), "竞彩篮球");
		settle();
		// One basketball plan remains.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());

		// no basketball plan of the 2元 strategy: no row is left
		plans.findViewById(R.id.act_plan_title_button_celue).performClick();
		choose(popup(), "2元经济区");
		settle();
		// Filters combine: basketball with the 2元 strategy matches nothing.
		assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());
	}

	@Test
	public void plansListRefreshAndAFollowPlacesTheBet() throws Exception {
		State.User u = stub.loggedIn("follower", "pw1234", 50);
		FragmentActivity home = start(BlueTabActivity.class);
		home.findViewById(R.id.btn_sdgd).performClick();
		PlanShowActivity plans = next(home, PlanShowActivity.class);
		ListView list = (ListView) plans.findViewById(R.id.plan_list);
		assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount());
		String rows = texts(list);
		System.out.println("Plans show: " + rows);
		// Row text shows lottery and play, follow multiple, masked starter, unit price and
		// commission, joined by " | ".
		assertTrue(rows.contains("竞彩足球 胜平负 | 跟单倍数：12倍 | 发起：gold*** | 单注：2元 | 提成：5% | "));

		// a new plan on the server shows after a pull down
		org.json.JSONArray seedPlans = stub.server.state.seed.getJSONArray("plans");
		// Adds a copy of the third seeded plan under id 1004 and another starter; the list shows
		// it only after a refresh.
		seedPlans.put(new JSONObject(seedPlans.getJSONObject(2).toString()).put("project_id", 1004).put("user_name", "newplanner"));
		// Down at y 100, then move and up at 300: a 200-pixel pull down that triggers the refresh.
		touch(list, MotionEvent.ACTION_DOWN, 100);
		touch(list, MotionEvent.ACTION_MOVE, 300);
		touch(list, MotionEvent.ACTION_UP, 300);
		settle();
		assertEquals(texts(list), 4, list.getAdapter().getCount() - list.getHeaderViewsCount());
		// The list's first text is the pull-to-refresh header.
		assertTrue(texts(list).startsWith("下拉刷新 | "));

		// Position 1 is the first plan row after that header, here plan 1001.
		list.performItemClick(list.getChildAt(1), 1, 0);
		PlanShowInfoActivity info = next(plans, PlanShowInfoActivity.class);
		String shown = texts(info.getWindow().getDecorView());
		System.out.println("Plan shows: " + shown);
		assertTrue(shown.contains("方案号：1001") && shown.contains("周六001 北城联 VS 南港队"));

		((EditText) info.findViewById(R.id.act_plan_info_gendan_beishu)).setText("3");
		info.findViewById(R.id.act_plan_info_ok_button).performClick();
		// 2 元 a unit × 3 倍 = 6 元.
		assertTrue(confirm().contains("单倍金额：2 元，跟单倍数：3 倍，总金额：6 元，是否跟单？"));
		settle();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("恭喜您跟单成功！"));
		// 50 − 6 = 44 left. The order records plan 1001, 6 元 and the plan's content, whose second
		// ^ field is the match 周六001.
		assertEquals(44, u.balance, 1e-6);
		JSONObject order = u.orders.get(0);
		assertEquals(1001, order.getLong("plan_id"));
		assertEquals(6, order.getDouble("money"), 1e-6);
		assertEquals("周六001", order.getJSONObject("params").getString("project_content").split("\\^")[1]);

		// an empty multiple follows once
		((EditText) info.findViewById(R.id.act_plan_info_gendan_beishu)).setText("");
		// With the multiple emptied, the unit amount line still reads 2元.
		assertEquals("跟单金额：2元", text(info, R.id.act_plan_info_unit_amt));
		info.findViewById(R.id.act_plan_info_ok_button).performClick();
		// An empty multiple is taken as 1, so the total is 2 元.
		assertTrue(confirm().contains("跟单倍数：1 倍，总金额：2 元"));
		settle();
		// 44 − 2 = 42 left, and a second order is recorded.
		assertEquals(42, u.balance, 1e-6);
		assertEquals(2, u.orders.size());
	}
}
