/*
 * Starts each home variant through start() with the stub server rule running and checks which
 * fragment the home shows. The first test also checks the client id saved at start, the two
 * banners and their image, and that the mine tab starts login while no user is logged in, leaving
 * the bbs fragment shown. The last test drives the splash by hand until its ad's skip control
 * shows, and checks that skipping starts the blue home once.
 */
package cn.jc258.android.ui.activity.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;
import static stubserver.Screens.texts;
import static stubserver.Screens.visible;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.SharedDao;
import cn.jc258.android.ui.activity.tabfragment.BlueBbsFragment;
import cn.jc258.android.ui.activity.tabfragment.BlueFootballHomeFragment;
import cn.jc258.android.ui.activity.tabfragment.BlueMixHomeFragment;
import cn.jc258.android.ui.activity.tabfragment.BlueNbaBetHomeFragment;
import cn.jc258.android.ui.activity.tabfragment.GreenBallFansHomeFragment;
import cn.jc258.android.ui.activity.tabfragment.GreenNbaHomeFragment;
import cn.jc258.android.ui.activity.tabversion.BlueTabActivity;
import cn.jc258.android.ui.activity.tabversion.BlueTabLoginActivity;
import cn.jc258.android.ui.activity.tabversion.GreenTabActivity;
import cn.jc258.android.ui.activity.tabversion.GreenTabNbaActivity;

import com.zaldaria.android.mix.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ImageHost;
import stubserver.StubServerRule;

/**
 * The app's start: the launcher activity with the server stand-in running, to the home screen of
 * each variant. Run alone, it prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * app_type is static and the second test steps it through four values, so it is saved here and
	 * restored after each test.
	 */
	private final int appType = JC258.app_type;

	@After
	public void restoreAppType() {
		JC258.app_type = appType;
	}

	@Test
	public void splashReachesTheNbaHomeWithBannersAndTheTabsSwitch() throws Exception {
		// The first home test expects app_type 3 on entry; restoring after each test keeps other
		// tests' values from reaching it.
		assertEquals(3, JC258.app_type);
		FragmentActivity home = start(BlueTabActivity.class);
		assertNull("the first start opens its home once", shadowOf(home).getNextStartedActivity());
		assertNotNull(JC258.cid);
		assertEquals(JC258.cid, SharedDao.getClientId());

		Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		assertTrue(shown instanceof BlueNbaBetHomeFragment);
		ViewPager banners = (ViewPager) home.findViewById(R.id.home_banners);
		assertEquals(2, banners.getAdapter().getCount());
		// Settling lets the banner image load, so the first banner's drawable has the width of the
		// server's image.
		settle();
		assertEquals(ImageHost.WIDTH, ((ImageView) banners.getChildAt(0)).getDrawable().getIntrinsicWidth()); // the server's /img/ image
		String texts = texts(home.findViewById(R.id.fragment_container));
		System.out.println("Home screen shows: " + texts);

		home.findViewById(R.id.btn_layout_bbs).performClick();
		settle();
		assertTrue(visible(home) instanceof BlueBbsFragment);

		home.findViewById(R.id.btn_layout_mine).performClick();
		Intent login = shadowOf(home).getNextStartedActivity();
		assertEquals(BlueTabLoginActivity.class.getName(), login.getComponent().getClassName());
		// The tab did not switch: the mine button only started the login screen.
		assertTrue(visible(home) instanceof BlueBbsFragment);
	}

	@Test
	public void theOtherVariantsReachTheirHomes() throws Exception {
		JC258.app_type = 0;
		assertTrue(visible(start(BlueTabActivity.class)) instanceof BlueMixHomeFragment);
		JC258.app_type = 2;
		assertTrue(visible(start(BlueTabActivity.class)) instanceof BlueFootballHomeFragment);
		JC258.app_type = 4;
		assertTrue(visible(start(GreenTabActivity.class)) instanceof GreenBallFansHomeFragment);
		JC258.app_type = 6;
		assertTrue(visible(start(GreenTabNbaActivity.class)) instanceof GreenNbaHomeFragment);
	}

	@Test
	public void skippingTheAdOpensTheHomeOnce() throws Exception {
		stub.newClient();
		JC258.cid = SharedDao.getClientId(); // a later start: the client id saved, and the stand-in serves the ad
		// Only create() runs, so the splash's later work is driven by hand through the main looper
		// below.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
		Thread.sleep(1000); // the ad's address comes before the splash animation's frames run
		View skip = splash.findViewById(R.id.splash_version_text);
		// At most 1000 looper tasks run, one at a time, stopping as soon as the skip control is
		// visible; if it never shows, the assertion below fails instead of the loop spinning
		// forever.
		for (int frame = 0; frame < 1000 && skip.getVisibility() != View.VISIBLE; frame++) {
			ShadowLooper.runMainLooperOneTask();
		}
		assertEquals("the ad shows", View.VISIBLE, skip.getVisibility());
		skip.performClick(); // at the ad animation's start; it then runs to its end
		settle();
		assertEquals(BlueTabActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// A second started activity would mean that both the skip and the end of the ad's
		// animation opened the home.
		assertNull("the home opens once when the ad is skipped", shadowOf(splash).getNextStartedActivity());
	}
}
