/*
 * Opens each web screen the way its caller does and checks the URL its WebView loaded. The screens
 * are a banner of the football home, the forum, the banks page and the withdrawal help. The banner
 * and forum also send JC258.cid as a cid header. Screens without a home entry here are built
 * directly from intent(). The withdrawal screen is built only after a login, and its header button
 * leads to the help screen.
 */
package cn.jc258.android.ui.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.next;
import static stubserver.Screens.start;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import cn.jc258.android.AppCfg;
import cn.jc258.android.JC258;
import cn.jc258.android.ui.activity.newversion.PueryActivity;
import cn.jc258.android.ui.activity.newversion.UserTakemoneyActivity2;
import cn.jc258.android.ui.activity.tabversion.BlueTabActivity;

import com.zaldaria.android.mix.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServerRule;

/** The web pages of the app: each screen opened as its caller opens it loads its page. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private final int appType = JC258.app_type;

	@After
	public void restoreAppType() {
		JC258.app_type = appType;
	}

	@Test
	public void eachScreenLoadsItsPage() throws Exception {
		// a banner of the football home opens its page, with the client id
		JC258.app_type = 2;
		FragmentActivity home = start(BlueTabActivity.class);
		ViewPager banners = (ViewPager) home.findViewById(R.id.home_banners);
		// Clicks the first page child of the banner ViewPager, which opens its ad screen.
		banners.getChildAt(0).performClick();
		AdDetailActivity ad = next(home, AdDetailActivity.class);
		WebView web = (WebView) ad.findViewById(R.id.web_view);
		// Only the end of the loaded path is compared.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/ad/banner1.html"));
		assertEquals(JC258.cid, shadowOf(web).getLastAdditionalHttpHeaders().get("cid"));

		// the forum, as the older homes open it
		BBSActivity bbs = Robolectric.buildActivity(BBSActivity.class, intent(BBSActivity.class)).setup().get();
		web = (WebView) bbs.findViewById(R.id.web_view);
		assertEquals(AppCfg.BBS_URL, shadowOf(web).getLastLoadedUrl());
		assertEquals(JC258.cid, shadowOf(web).getLastAdditionalHttpHeaders().get("cid"));

		// the banks page of the bank screen
		PueryActivity banks = Robolectric.buildActivity(PueryActivity.class, intent(PueryActivity.class)).setup().get();
		assertEquals(AppCfg.SELECT_BANK, shadowOf((WebView) banks.findViewById(R.id.act_accept_prize_webview)).getLastLoadedUrl());

		// the withdrawal help from the withdrawal screen's header button
		stub.loggedIn("pageuser", "secret1", 0);
		// Built after loggedIn, so the screen starts with a session; a balance of 0 still lets the
		// header button open the help.
		UserTakemoneyActivity2 withdraw = Robolectric.buildActivity(UserTakemoneyActivity2.class,
				intent(UserTakemoneyActivity2.class)).setup().get();
		withdraw.findViewById(R.id.app_header_rlayout_right).performClick();
		HelpActivity help = next(withdraw, HelpActivity.class);
		assertEquals(AppCfg.MONEY_APP_INHELP, shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	/**
	 * A plain intent for the screen, with no extras.
	 */
	private static Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}
}
