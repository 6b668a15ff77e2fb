/*
 * Opens NoticeListActivity directly for a logged-in user, checks that it lists the three notices
 * the account answer carries, and opens the third one into NoticeDetailActivity.
 */
package cn.jc258.android.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldaria.android.mix.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServerRule;

/**
 * The system notices: the list the home's notice menu opens (the notices the account answer
 * carries), and one notice opened from it.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeListActivityTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void theNoticesOfTheAccountAreListedAndOneOpens() throws Exception {
		stub.loggedIn("yuri", "secret88", 0);
		// The screen is built with its own intent; setup runs it through to resumed, and settle
		// lets its request finish.
		NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NoticeListActivity.class)).setup().get();
		settle();
		ListView lv = (ListView) list.findViewById(R.id.notice_list);
		assertEquals(3, lv.getAdapter().getCount());
		// Clicking position 2 opens the third notice, whose title and time the detail screen
		// shows.
		lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
		NoticeDetailActivity detail = next(list, NoticeDetailActivity.class);
		assertEquals("系统维护通知", ((TextView) detail.findViewById(R.id.notice_detail_title)).getText().toString());
		assertEquals("2026-12-01 18:00:00", ((TextView) detail.findViewById(R.id.txt_date)).getText().toString());
	}
}
