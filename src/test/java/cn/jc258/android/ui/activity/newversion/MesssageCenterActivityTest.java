/*
 * Robolectric tests of the green variant's message centre, reached from the mine tab's message
 * menu against the stub server. The inbox test checks the unread mark, opens a message and checks
 * which server messages turn read. The paging test fails one page request by clearing the
 * sessions, logs in again and checks that the next scroll asks for the same page. The notice test
 * switches to the site tab, loads a second page by scrolling to the end, and opens a notice.
 */
package cn.jc258.android.ui.activity.newversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;
import static stubserver.Screens.texts;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.net.sys.Login;
import cn.jc258.android.ui.activity.tabversion.GreenTabActivity;

import com.zaldaria.android.mix.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.State;
import stubserver.StubServerRule;

/**
 * The green variant's message centre: its message tab with the unread mark, a message opened, and
 * its site notice tab paged, with a notice opened.
 */
@RunWith(RobolectricTestRunner.class)
public class MesssageCenterActivityTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private final int appType = JC258.app_type;

	@After
	public void restoreAppType() {
		JC258.app_type = appType;
	}

	/**
	 * Sets the green type before start. The mine tab is settled so its message menu exists before
	 * it is clicked.
	 */
	private MesssageCenterActivity openCenter() throws Exception {
		JC258.app_type = 4;
		FragmentActivity home = start(GreenTabActivity.class);
		home.findViewById(R.id.btn_layout_mine).performClick();
		settle();
		home.findViewById(R.id.menu_message).performClick();
		return next(home, MesssageCenterActivity.class);
	}

	@Test
	public void theMessageTabListsTheInboxAndAnOpenedMessageIsRead() throws Exception {
		State.User u = stub.loggedIn("mike", "secret88", 10);
		// Message 1 is already read and the others are not, so the centre shows the unread mark.
		u.messages.get(1).put("read", true);
		MesssageCenterActivity center = openCenter();
		assertEquals(View.VISIBLE, center.findViewById(R.id.tv_mc_new_sms).getVisibility());
		ListView sms = (ListView) center.findViewById(R.id.lv_mc_sms);
		assertEquals(3, sms.getAdapter().getCount());
		View row = sms.getAdapter().getView(0, null, sms);
		System.out.println("Message centre row 1: " + texts(row));
		assertEquals("加奖卡使用说明", ((TextView) row.findViewById(R.id.tv_txt_mc_sms)).getText().toString());

		// After opening row 0, server message 2 is read and message 0 is still unread, so list row
		// 0 corresponds to server message 2. The list does not follow the server's order.
		sms.performItemClick(row, 0, 0);
		MessageDetailActivity detail = next(center, MessageDetailActivity.class);
		assertEquals("加奖卡使用说明", ((TextView) detail.findViewById(R.id.tv_detail_title)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.tv_detail_content)).getText().toString().contains("24小时"));
		assertEquals(View.GONE, sms.getAdapter().getView(0, null, sms).findViewById(R.id.tv_mc_sms_new).getVisibility());
		assertTrue(u.messages.get(2).getBoolean("read"));
		assertEquals(false, u.messages.get(0).getBoolean("read"));

		// one unread message is left: opening a read one keeps the mark
		int read = 0;
		// The row is found by its title rather than a fixed index, so the check doesn't depend on
		// row order. performItemClick is then given a null view and this position.
		while (!texts(sms.getAdapter().getView(read, null, sms)).contains("完善资料送彩金")) {
			read++;
		}
		sms.performItemClick(null, read, read);
		next(center, MessageDetailActivity.class);
		assertEquals(View.VISIBLE, center.findViewById(R.id.tv_mc_new_sms).getVisibility());
	}

	@Test
	public void aPageThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
		JC258.isShowLoginDialog = false;
		State.User u = stub.loggedIn("otto", "secret88", 10);
		// The loop adds 27 read messages to the 3 seeded ones, 30 in all. The first page shows 20,
		// so the scroll must bring the other 10.
		for (int i = 0; i < 27; i++) {
			u.messages.add(new JSONObject().put("id", stub.server.state.nextId()).put("title", "通知" + i).put("read", true));
		}
		MesssageCenterActivity center = openCenter();
		ListView sms = (ListView) center.findViewById(R.id.lv_mc_sms);
		assertEquals(20, sms.getAdapter().getCount());
		// The listener is read from AbsListView's private field so the test can call onScroll with
		// exact numbers.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(sms, "mOnScrollListener");
		stub.server.state.sessions.clear();
		// With the sessions cleared, this page request fails. The count staying at 20 shows the
		// failed page was not counted as loaded.
		scroll.onScroll(sms, 0, 20, 20);
		settle();
		new Login(RuntimeEnvironment.getApplication(), "otto", "secret88").execute();
		// After the fresh login, the same scroll asks for the page again and the total reaches 30,
		// so the failed page was requested again.
		scroll.onScroll(sms, 0, 20, 20);
		settle();
		assertEquals(30, sms.getAdapter().getCount());
	}

	@Test
	public void theSiteTabListsTheNoticesNewestFirstAndOpensOne() throws Exception {
		stub.loggedIn("nina", "secret88", 10);
		// The loop adds 19 older notices with ids 10 to 28. With the seeded ones this comes to 22:
		// 20 on the first page and 2 on the second.
		for (int i = 10; i < 29; i++) {
			stub.server.state.seed.getJSONArray("notices").put(new JSONObject().put("id", i).put("title", "旧公告" + i)
					.put("content", "<p>旧公告</p>").put("published_at", "2026-11-" + i + " 08:00:00"));
		}
		MesssageCenterActivity center = openCenter();
		center.findViewById(R.id.mc_ll_site_notice).performClick();
		settle();
		// Tapping the site tab moves the pager to index 2.
		assertEquals(2, ((ViewPager) center.findViewById(R.id.pager)).getCurrentItem());
		ListView notices = (ListView) center.findViewById(R.id.lv_mc_notice);
		assertEquals(20, notices.getAdapter().getCount());
		// scrolled to the end, the second page follows the first
		notices.setSelection(19);
		settle();
		((AbsListView.OnScrollListener) ReflectionHelpers.getField(notices, "mOnScrollListener"))
				.onScrollStateChanged(notices, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
		assertEquals(22, notices.getAdapter().getCount());
		// Row 21 is the last row, and it holds the notice with id 10, the oldest added above, so
		// notices run newest first.
		assertEquals("旧公告10", ((TextView) notices.getAdapter().getView(21, null, notices).findViewById(R.id.tv_mc_affiche_title)).getText().toString());
		View row = notices.getAdapter().getView(0, null, notices);
		System.out.println("Site notice row 1: " + texts(row));
		// The texts of the row's views joined with " | "; the third view is empty.
		assertEquals("关于竞彩足球停售的公告 | 2026-12-05 08:00:00 | ", texts(row));

		notices.performItemClick(notices.getAdapter().getView(1, null, notices), 1, 1);
		WebSiteDetailActivity detail = next(center, WebSiteDetailActivity.class);
		assertEquals("年末充值活动", ((TextView) detail.findViewById(R.id.tv_website_detail_title)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.tv_website_detail_content)).getText().toString().contains("满100元送5元"));
	}
}
