/*
 * Drives the service centre screen against the stub server from StubServerRule, building the
 * activity with the same intent its caller uses and calling Screens.settle so pending requests
 * answer before each check. The help list is paged by selecting its last row, a help entry opens
 * RegisterProtocalActivity on its web page, and the feedback form is submitted blank and then
 * twice for real. Each check reads either the screen or the feedbacks the server has recorded.
 */
package cn.jc258.android.ui.activity.newversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.texts;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.zaldaria.android.mix.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRule;

/** The service centre, opened as the More screen's header button opens it: help page by page, feedback. */
@RunWith(RobolectricTestRunner.class)
public class CallCenterTest {

	/**
	 * The rule gives each test its own stub server, whose recorded data is read back through
	 * stub.server.state.
	 */
	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void helpPageByPageAndFeedbackKept() throws Exception {
		// A new client that never logged in, which is why the stored feedback later has no user.
		stub.newClient();
		CallCenterActivity center = Robolectric.buildActivity(CallCenterActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CallCenterActivity.class)).setup().get();
		settle();
		ListView help = (ListView) center.findViewById(R.id.lv_call_center_help);
		assertEquals(10, help.getAdapter().getCount());
		// scrolled to the end, the next page follows; past the last page nothing more
		help.setSelection(9);
		settle();
		// Ten entries from the first page plus the two of the second make twelve; selecting row 11
		// afterwards must not grow the list, which shows the last page was reached.
		assertEquals(12, help.getAdapter().getCount());
		help.setSelection(11);
		settle();
		assertEquals(12, help.getAdapter().getCount());
		assertEquals("出票失败怎么办 | ", texts(help.getAdapter().getView(11, null, help)));

		// an entry opens its page
		help.performItemClick(null, 2, 2);
		// Position 2 is the third help entry; the loaded URL carries that entry's id and code, and
		// the header shows its title.
		RegisterProtocalActivity page = next(center, RegisterProtocalActivity.class);
		assertEquals("如何提款", texts(page.findViewById(R.id.app_header_title)).replace(" | ", ""));
		assertEquals("http://m.helpsite.example/PlayHelp/UseHelpDetail?id=903&code=cjwtjd",
				shadowOf((WebView) page.findViewById(R.id.web_view_reg)).getLastLoadedUrl());

		// feedback: blank text is refused by the screen, two sent are kept by the stand-in
		center.findViewById(R.id.ll_callback).performClick();
		EditText text = (EditText) center.findViewById(R.id.et_center__call);
		text.setText("   ");
		center.findViewById(R.id.call_center_commit).performClick();
		// The toast shows at once, before any settle, because the blank text is refused on the
		// screen; the settle that follows confirms that nothing reached the server.
		assertEquals("请输入您的反馈意见！", ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals(0, stub.server.state.feedbacks.size());
		for (String words : new String[] { "希望增加篮球直播", "提款速度很快" }) {
			text.setText(words);
			center.findViewById(R.id.call_center_commit).performClick();
			settle();
			assertEquals("感谢您的反馈，我们会立即处理！", ShadowToast.getTextOfLatestToast());
			// Each accepted submission empties the field, so the next loop pass starts from an
			// empty form.
			assertEquals("", text.getText().toString());
		}
		assertEquals(2, stub.server.state.feedbacks.size());
		JSONObject first = stub.server.state.feedbacks.get(0);
		assertEquals("希望增加篮球直播", first.getString("content"));
		// Sent by a client with no login, the first feedback is stored with its content but
		// without a user field.
		assertNull(first.opt("user"));
	}
}
