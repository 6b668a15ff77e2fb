/*
 * Builds the More screen with the intent the newer homes use and clicks each row, checking the
 * screen or intent each one starts. The version check answers with a toast, and the play rules row
 * leads through GameIntroActivity to a rule page. About loads AppCfg.APP_ABOUT, the software
 * list's first entry starts a view intent for its download, and the header button opens the
 * service centre.
 */
package cn.jc258.android.ui.activity.newversion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.next;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import cn.jc258.android.AppCfg;
import cn.jc258.android.ui.activity.other.AboutActivity;

import com.zaldaria.android.mix.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRule;

/** The newer homes' More screen, opened with the intent they build: its rows and header button. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivity2Test {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void rowsOpenTheirScreens() throws Exception {
		stub.newClient();
		MoreActivity2 more = Robolectric.buildActivity(MoreActivity2.class,
				new Intent(RuntimeEnvironment.getApplication(), MoreActivity2.class)).setup().get();

		more.findViewById(R.id.more_check_version2).performClick();
		// Idling the main looper runs the pending work that shows the version toast.
		ShadowLooper.idleMainLooper();
		assertEquals("您的版本已是最新版", ShadowToast.getTextOfLatestToast());

		// play rules: the list, then the page of 让分胜负
		more.findViewById(R.id.more_call_service2).performClick();
		GameIntroActivity intro = next(more, GameIntroActivity.class);
		intro.findViewById(R.id.act_game_basketball_spread).performClick();
		RegisterProtocalActivity page = next(intro, RegisterProtocalActivity.class);
		// The basketball spread entry loads the rule page held in AppCfg.
		assertEquals(AppCfg.BALL_BASKETBALL_B_RSF, shadowOf((WebView) page.findViewById(R.id.web_view_reg)).getLastLoadedUrl());

		more.findViewById(R.id.more_about2).performClick();
		AboutActivity about = next(more, AboutActivity.class);
		assertEquals(AppCfg.APP_ABOUT, shadowOf((WebView) about.findViewById(R.id.web_view)).getLastLoadedUrl());

		more.findViewById(R.id.more_software2).performClick();
		SoftwareActivity2 softs = next(more, SoftwareActivity2.class);
		ListView list = (ListView) softs.findViewById(R.id.lv_software2);
		assertEquals(2, list.getAdapter().getCount());
		// Position 0 is the first of the two listed programs; its click starts a view intent on
		// the download's path.
		list.performItemClick(null, 0, 0);
		Intent download = shadowOf(softs).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("/soft/basket.apk", download.getData().getPath());

		more.findViewById(R.id.app_header_rlayout_right).performClick();
		next(more, CallCenterActivity.class);
	}
}
