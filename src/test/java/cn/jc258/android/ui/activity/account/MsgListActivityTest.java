/*
 * Follows the message flow in BlueTabActivity through the stub server. The mine tab shows the
 * unread count, MsgListActivity loads a first page and then a second when the list is laid out to
 * its end, opening a row starts MsgDetailActivity, and resuming the tab shows the count the server
 * now keeps. settle is called after each click or layout so that pending requests and screen
 * changes finish before the asserts.
 */
package cn.jc258.android.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;
import static stubserver.Screens.texts;
import static stubserver.Screens.visible;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jc258.android.ui.activity.tabfragment.BlueMineFragment;
import cn.jc258.android.ui.activity.tabversion.BlueTabActivity;

import com.zaldaria.android.mix.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;
import stubserver.StubServerRule;

/**
 * Reading my messages in the blue tab variant: the mine tab's unread count, the message list page by
 * page, one message opened, and the count that drops.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgListActivityTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void aNewUserReadsTheInboxPageByPageAndTheUnreadCountDrops() throws Exception {
		State.User u = stub.loggedIn("lily", "secret88", 50);
		// i > 7 marks messages 8 and 9 as read, leaving 1 to 7 unread; together with the account's
		// three unread messages this gives the count of 10.
		for (int i = 1; i <= 9; i++) {
			u.messages.add(new JSONObject().put("id", stub.server.state.nextId()).put("title", "开奖通知" + i)
					.put("content", "<p>第" + i + "期已开奖</p>").put("time", "2026-12-1" + (i % 10) + " 20:00:00").put("read", i > 7));
		}
		FragmentActivity home = start(BlueTabActivity.class);
		home.findViewById(R.id.btn_layout_mine).performClick();
		settle();
		assertTrue(visible(home) instanceof BlueMineFragment);
		assertEquals("10", ((TextView) home.findViewById(R.id.btn_unread_num)).getText().toString());

		home.findViewById(R.id.menu_message).performClick();
		MsgListActivity list = next(home, MsgListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.msg_list);
		// The first page holds 10 of the 12 messages.
		assertEquals(10, lv.getAdapter().getCount());
		// the list laid out to its end asks for the next page
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 4000);
		settle();
		assertEquals(12, lv.getAdapter().getCount());
		// Row 0 is the newest unread message, so its img_check marker is shown.
		View first = lv.getAdapter().getView(0, null, lv);
		// The row's texts are printed for the test log.
		System.out.println("Message list row 1: " + texts(first));
		assertEquals(View.VISIBLE, first.findViewById(R.id.img_check).getVisibility());

		String title = ((TextView) first.findViewById(R.id.txt_content)).getText().toString();
		// Opening the message marks it read on the server.
		lv.performItemClick(first, 0, 0);
		MsgDetailActivity detail = next(list, MsgDetailActivity.class);
		String shown = texts(detail.findViewById(android.R.id.content));
		System.out.println("Message shows: " + shown);
		assertEquals(title, ((TextView) detail.findViewById(R.id.msg_detail_title)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.txt_date)).getText().length() > 0);
		// The same row, rebuilt after opening, hides its marker.
		assertEquals(View.INVISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.img_check).getVisibility());

		// back on the mine tab, the count the stand-in keeps has dropped by one
		visible(home).onResume();
		settle();
		assertEquals("9", ((TextView) home.findViewById(R.id.btn_unread_num)).getText().toString());
	}
}
