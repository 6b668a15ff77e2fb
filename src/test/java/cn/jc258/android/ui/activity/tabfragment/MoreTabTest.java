/*
 * Drives the More tab of the blue and green home activities under Robolectric, against the server
 * that StubServerRule starts, and clicks each row to check the toast, started intent or next
 * screen it produces. The blue test works through the rows of BlueMoreFragment in one home. The
 * green test sets JC258.app_type to 4 and then 6 to reach GreenMoreFragment and, after a login,
 * GreenMoreActivity from the mine tab. app_type is a static the whole app reads, so a field
 * captures it when the test object is built and the @After method writes it back.
 */
package cn.jc258.android.ui.activity.tabfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;
import static stubserver.Screens.texts;
import static stubserver.Screens.visible;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import cn.jc258.android.AppCfg;
import cn.jc258.android.JC258;
import cn.jc258.android.ui.activity.other.AboutActivity;
import cn.jc258.android.ui.activity.other.IntroduceActivity;
import cn.jc258.android.ui.activity.other.IntroduceEntryActivity;
import cn.jc258.android.ui.activity.other.SoftwareActivity;
import cn.jc258.android.ui.activity.tabversion.BlueTabActivity;
import cn.jc258.android.ui.activity.tabversion.BlueTabLoginActivity;
import cn.jc258.android.ui.activity.tabversion.GreenMoreActivity;
import cn.jc258.android.ui.activity.tabversion.GreenTabActivity;
import cn.jc258.android.ui.activity.tabversion.GreenTabNbaActivity;

import com.mechat.mechatlibrary.MCClient;
import com.zaldaria.android.mix.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRule;

/** The More tab of the blue and green homes: each row opens its screen or does its action. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * JUnit builds a new instance for each test, so this holds the value from before that test's
	 * body changes it.
	 */
	private final int appType = JC258.app_type;

	@After
	public void restoreAppType() {
		// Without this, later tests in the same JVM would start their homes under type 4 or 6.
		JC258.app_type = appType;
	}

	@Test
	public void blueMoreRowsOpenTheirScreens() throws Exception {
		FragmentActivity home = start(BlueTabActivity.class);
		home.findViewById(R.id.btn_layout_more).performClick();
		// Runs the pending work so the tab switch is done before visible() reads the shown
		// fragment.
		settle();
		assertTrue(visible(home) instanceof BlueMoreFragment);
		View more = visible(home).getView();
		// Prints the row texts to the test output only; no assertion reads this.
		System.out.println("More tab shows: " + texts(more));

		// update: the update stand-in answers "no update"
		more.findViewById(R.id.btn_more_version).performClick();
		// The checking toast shows at once on click; the result comes only after the main looper
		// runs its queued work.
		assertEquals("正在检查更新...", ShadowToast.getTextOfLatestToast());
		ShadowLooper.idleMainLooper();
		assertEquals("您的版本已是最新版", ShadowToast.getTextOfLatestToast());

		// the service number in the dialer; the chat stand-in asked for its chat screen
		more.findViewById(R.id.btn_more_call_kefu).performClick();
		// The dial intent is taken from the home, which started it; its data is the service_phone
		// resource with a tel: prefix.
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:" + home.getString(R.string.service_phone), call.getDataString());
		more.findViewById(R.id.btn_more_online_kefu).performClick();
		// This start is looked up on the application's shadow, not the home's, because starts made
		// through the application context are recorded there.
		Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MCClient.CONVERSATION_ACTIVITY, chat.getComponent().getClassName());

		// play rules: the entry screen, then the basketball page
		more.findViewById(R.id.btn_more_introduce).performClick();
		// next returns the screen the given activity started, typed as the class passed in.
		IntroduceEntryActivity entry = next(home, IntroduceEntryActivity.class);
		entry.findViewById(R.id.intro_basket_join).performClick();
		IntroduceActivity rules = next(entry, IntroduceActivity.class);
		// The rules page shows its content by loading AppCfg.APP_BASKETBALL into its WebView.
		assertEquals(AppCfg.APP_BASKETBALL, shadowOf((WebView) rules.findViewById(R.id.web_view)).getLastLoadedUrl());

		more.findViewById(R.id.btn_more_about).performClick();
		AboutActivity about = next(home, AboutActivity.class);
		assertEquals(AppCfg.APP_ABOUT, shadowOf((WebView) about.findViewById(R.id.web_view)).getLastLoadedUrl());

		// the basketball apps of the stand-in; a download opens its link
		more.findViewById(R.id.btn_more_findsoft).performClick();
		SoftwareActivity softs = next(home, SoftwareActivity.class);
		ListView list = (ListView) softs.findViewById(R.id.lv_software);
		// The server's seed has two apps for the default app type; index 1 is the second of them.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("赛事资讯 | 每日赛事新闻与分析 | ", texts(row.findViewById(R.id.txt_software_name)) + texts(row.findViewById(R.id.txt_software_description)));
		row.findViewById(R.id.soft_download).performClick();
		Intent download = shadowOf(softs).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// Only the path end is checked, so the host of the download link can vary.
		assertTrue(download.getDataString().endsWith("/soft/news.apk"));

		// without a login the login row shows and opens the login screen
		assertEquals(View.VISIBLE, more.findViewById(R.id.btn_more_login).getVisibility());
		more.findViewById(R.id.btn_more_login).performClick();
		assertEquals(BlueTabLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void greenMoreTabAndMoreScreen() throws Exception {
		// Set before start so that the home is built under this type.
		JC258.app_type = 4;
		FragmentActivity home = start(GreenTabActivity.class);
		home.findViewById(R.id.btn_layout_more).performClick();
		settle();
		assertTrue(visible(home) instanceof GreenMoreFragment);
		View more = visible(home).getView();
		more.findViewById(R.id.btn_more_version).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("您的版本已是最新版", ShadowToast.getTextOfLatestToast());
		more.findViewById(R.id.btn_more_findsoft).performClick();
		SoftwareActivity softs = next(home, SoftwareActivity.class);
		// Three apps here against two in the blue test, so the list depends on the app type.
		assertEquals(3, ((ListView) softs.findViewById(R.id.lv_software)).getAdapter().getCount());

		// the green NBA home has its More screen in the mine tab of a logged-in user
		JC258.app_type = 6;
		home = start(GreenTabNbaActivity.class);
		// The login happens after the home starts but before the mine tab is clicked, which is
		// when this test needs it.
		stub.loggedIn("greenuser", "secret1", 0);
		home.findViewById(R.id.btn_layout_mine).performClick();
		settle();
		assertTrue(visible(home) instanceof GreenMineFragment);
		visible(home).getView().findViewById(R.id.green_mine_more).performClick();
		GreenMoreActivity more2 = next(home, GreenMoreActivity.class);
		more2.findViewById(R.id.btn_more_version).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("您的版本已是最新版", ShadowToast.getTextOfLatestToast());
		// With a user logged in, the login row of this screen is GONE.
		assertEquals(View.GONE, more2.findViewById(R.id.btn_more_login).getVisibility());
		more2.findViewById(R.id.btn_more_about).performClick();
		// next is given more2 because the About screen is started from it, not from the home.
		AboutActivity about = next(more2, AboutActivity.class);
		assertEquals(AppCfg.APP_ABOUT, shadowOf((WebView) about.findViewById(R.id.web_view)).getLastLoadedUrl());
	}
}
