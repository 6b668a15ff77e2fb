/*
 * Opens BlueCallCenterActivity directly for a logged-in user and checks its two parts: the help
 * list, which loads page by page as it is scrolled, and the feedback form, whose sent text the
 * test reads back from the server state. The list holds 10 rows at first and 12 after a switch to
 * feedback and back, followed by scrolling to its end.
 */
package cn.jc258.android.ui.activity.tabversion;

import static org.junit.Assert.assertEquals;
import static stubserver.Screens.settle;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.jc258.android.ui.activity.login.FindPasswordActivity;

import com.zaldaria.android.mix.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRule;

/** The blue service centre, opened with the intent the blue screens build: help and feedback of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class BlueCallCenterTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void helpAndFeedbackOfAUser() throws Exception {
		stub.loggedIn("helpuser", "secret1", 0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlueCallCenterActivity.class);
		// setup takes the activity through create, start and resume, so the first help page is
		// requested before settle.
		BlueCallCenterActivity center = Robolectric.buildActivity(BlueCallCenterActivity.class, intent).setup().get();
		settle();
		ListView help = (ListView) center.findViewById(R.id.lv_call_center_help);
		// The first page gives 10 rows.
		assertEquals(10, help.getAdapter().getCount());
		scrollToTheEnd(help);
		center.findViewById(R.id.ll_callback).performClick();
		// Switching to feedback and back to help must not reset the list's paging.
		center.findViewById(R.id.ll_use_help).performClick();
		settle();
		scrollToTheEnd(help);
		// 12 is the first page of 10 plus the 2 rows of the next page; the empty page after it
		// adds nothing.
		assertEquals("the help list loads to its end after a tab switch", 12, help.getAdapter().getCount());

		center.findViewById(R.id.ll_callback).performClick();
		center.findViewById(R.id.call_center_commit).performClick();
		// Empty content is turned down with a toast on the screen itself.
		assertEquals("请输入您的反馈意见！", ShadowToast.getTextOfLatestToast());
		((EditText) center.findViewById(R.id.et_center__call)).setText("充值到账提醒");
		center.findViewById(R.id.call_center_commit).performClick();
		settle();
		assertEquals("感谢您的反馈，我们会立即处理！", ShadowToast.getTextOfLatestToast());
		// The server files the feedback under the name of the session's user.
		assertEquals("helpuser", stub.server.state.feedbacks.get(0).getString("user"));
		assertEquals("充值到账提醒", stub.server.state.feedbacks.get(0).getString("content"));
	}

	/** Scrolls the list to its last row, twice: the next page comes, then the empty one that ends it. */
	private static void scrollToTheEnd(ListView list) throws Exception {
		// Each pass selects the last row again, so after the list has grown the second pass
		// reaches the new end.
		for (int i = 0; i < 2; i++) {
			list.setSelection(list.getCount() - 1);
			settle();
		}
	}
}
