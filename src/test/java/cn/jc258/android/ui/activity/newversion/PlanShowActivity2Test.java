/*
 * Drives the green plan list end to end against the stub server. It covers the lottery and state
 * filters, a private plan's detail screen, a follow the balance cannot pay, a starter search, and
 * a four-pick plan opened by id. Filters are picked in popups that PopWindows2 keeps in a static
 * field, so popup() reads that field instead of asking Robolectric. Each choice is followed by
 * settle() before the list is counted. Rows are counted as adapter count minus header and footer
 * views, so only plan rows are compared. The follow reuses PlanShowActivityTest.confirm() to read
 * the dialog's message and press its ok button.
 */
package cn.jc258.android.ui.activity.newversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.choose;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.text;
import static stubserver.Screens.texts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.jc258.android.ui.activity.plan.PlanShowActivityTest;
import cn.jc258.android.util.PopWindows2;

import com.zaldaria.android.mix.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.State;
import stubserver.StubServerRule;

/** Plans of the green screens: filtered by lottery and starter, a private plan, and a follow the balance can't pay. */
@RunWith(RobolectricTestRunner.class)
public class PlanShowActivity2Test {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/** The content of the popup PopWindows2 shows last. */
	private static View popup() throws Exception {
		// Reflection is used because PopWindows2 holds its window in a private static field;
		// get(null) reads it without an instance. The field holds one window, so each call must
		// come after the click that opens the popup wanted.
		java.lang.reflect.Field f = PopWindows2.class.getDeclaredField("mPopupWindow");
		f.setAccessible(true);
		return ((PopupWindow) f.get(null)).getContentView();
	}

	@Test
	public void plansFilterByLotteryAndStarterAndAShortFollowOffersRecharge() throws Exception {
		State.User u = stub.loggedIn("greenfollow", "pw1234", 50);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanShowActivity2.class);
		PlanShowActivity2 plans = Robolectric.buildActivity(PlanShowActivity2.class, intent).setup().get();
		settle();
		ListView list = (ListView) plans.findViewById(R.id.plan_list);
		// Three plan rows before any filter is set.
		assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		plans.findViewById(R.id.act_plan_title_button_caizhong).performClick();
		choose(popup(), "竞彩篮球");
		settle();
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		String rows = texts(list);
		System.out.println("Basketball plans show: " + rows);
		assertTrue(rows.contains("hoop***"));

		// Clicks child 1 at adapter position 1 through the list's item listener, which starts the
		// detail screen that next() picks up.
		list.performItemClick(list.getChildAt(1), 1, 0);
		PlanShowInfoActivity2 info = next(plans, PlanShowInfoActivity2.class);
		String shown = texts(info.getWindow().getDecorView());
		System.out.println("Private plan shows: " + shown);
		assertTrue(shown.contains("保密方案，截止后公开"));
		// The private plan hides its content: the secrecy notice shows and the team name does not.
		assertTrue(!shown.contains("海港飞鱼"));

		((EditText) info.findViewById(R.id.act_plan_info_gendan_beishu)).setText("3");
		info.findViewById(R.id.act_plan_info_ok_button).performClick();
		// A multiple of 3 gives a total of 60 元, more than the 50 the user was logged in with, so
		// the follow ends in the recharge prompt instead of an order.
		assertTrue(PlanShowActivityTest.confirm().contains("总金额：60 元"));
		settle();
		AlertDialog recharge = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("账户余额不足，去充值吧！", shadowOf(recharge).getMessage().toString());
		// Declining the recharge must leave the balance at 50 and record no order.
		recharge.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(50, u.balance, 1e-6);
		assertTrue(u.orders.isEmpty());

		// no public basketball plan: the list empties
		plans.findViewById(R.id.act_plan_title_button_zhuangtai).performClick();
		// The state filter stacks on the basketball filter still in force, so no row remains.
		choose(popup(), "公开");
		settle();
		assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		plans.findViewById(R.id.act_plan_title_button_caizhong).performClick();
		// The lottery filter is reset first so the search runs over all plans; "ab" then matches
		// one starter, shown masked as ab***.
		choose(popup(), "全部彩种");
		settle();
		plans.findViewById(R.id.app_header_rlayout_right).performClick();
		View search = popup();
		((EditText) search.findViewById(R.id.pop_plan_search_edit)).setText("ab");
		search.findViewById(R.id.pop_plan_search_ok_button).performClick();
		settle();
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertTrue(texts(list).contains("ab***"));

		// a plan of four picks on one match: three shown, the fourth when expanded
		org.json.JSONArray seedPlans = stub.server.state.seed.getJSONArray("plans");
		// Appends a copy of the third seeded plan under project id 1005. The next line's
		// getJSONObject(3) edits that copy only when the seed held three plans before it.
		seedPlans.put(new org.json.JSONObject(seedPlans.getJSONObject(2).toString()).put("project_id", 1005));
		seedPlans.getJSONObject(3).getJSONObject("params").put("project_content", "90003^周六003^-1:[0,1,2,3]");
		// The detail screen is opened straight from its long plan-id extra, so it loads plan 1005
		// with the edited content.
		intent = new Intent(RuntimeEnvironment.getApplication(), PlanShowInfoActivity2.class).putExtra("plan-showinfo-pid", 1005L);
		info = Robolectric.buildActivity(PlanShowInfoActivity2.class, intent).setup().get();
		settle();
		// Checked on the row's first touzhu text, before any expansion.
		assertEquals("3", text(info, R.id.act_bet_gamelist_item_game_touzhu_text1));
	}
}
