package cn.jc258.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.settle;

import android.content.Intent;

import cn.jc258.android.entity.ShareEntity;
import cn.jc258.android.ui.activity.newversion.MesssageCenterActivity;

import com.zaldaria.android.mix.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRule;

/** Sharing through the share stand-in, which can't share: the message centre's share button, and each way of ShareUtil. */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void sharesReportTheyCouldNotBeMade() throws Exception {
		// The share button needs a logged in user.
		stub.loggedIn("shareuser", "secret1", 0);
		MesssageCenterActivity centre = Robolectric.buildActivity(MesssageCenterActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MesssageCenterActivity.class)).setup().get();
		settle();
		centre.findViewById(R.id.app_header_right_button).performClick();
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

		// to WeChat: the app's own listener shows the start and the failure
		ShareEntity entity = new ShareEntity();
		entity.title = "我的方案";
		entity.content = "竞彩篮球 2串1";
		entity.url = "http://127.0.0.1/plan/1";
		// Earlier toasts are cleared so showedToast sees only this share's.
		ShadowToast.reset();
		ShareUtil.getInstance(centre).toShare(ShareUtil.SHARE_WEIXIN, entity);
		// The start toast comes first and the failure replaces it as the latest.
		assertTrue(ShadowToast.showedToast("分享开始"));
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

		// by SMS: the system's composer with the text
		ShareUtil.getInstance(centre).toShare(ShareUtil.SHARE_SMS, entity);
		Intent sms = shadowOf(centre).getNextStartedActivity();
		// The SMS way starts the system composer with the content, not the title or URL.
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("竞彩篮球 2串1", sms.getStringExtra("sms_body"));
	}
}
