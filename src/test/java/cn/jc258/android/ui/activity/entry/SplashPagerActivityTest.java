package cn.jc258.android.ui.activity.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.jc258.android.dao.SharedDao;

import com.zaldaria.android.mix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The guide pages: three pages; a tap on the first two does nothing, a tap on the last opens the home and closes the guide. */
@RunWith(RobolectricTestRunner.class)
public class SplashPagerActivityTest {
	@Test
	public void theLastOfThreePagesOpensTheHome() throws Exception {
		SplashPagerActivity a = open();
		ViewPager pager = (ViewPager) a.findViewById(R.id.splash_pager);
		assertEquals(3, pager.getAdapter().getCount());

		page(pager, 0).performClick();
		page(pager, 1).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		// Taps on the first two pages leave the guide unmarked as seen.
		assertFalse(SharedDao.getBoolean(SharedDao.HAS_SHOW_LAUNCH_PAGE));

		page(pager, 2).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		// Only the last page's tap marks the guide as seen.
		assertTrue(SharedDao.getBoolean(SharedDao.HAS_SHOW_LAUNCH_PAGE));
	}

	/** The guide left as a new user leaves it, by a tap on its last page; the home it opens is next. */
	public static SplashPagerActivity leaveByTheLastPage() {
		SplashPagerActivity a = open();
		page((ViewPager) a.findViewById(R.id.splash_pager), 2).performClick();
		return a;
	}

	static SplashPagerActivity open() {
		return Robolectric.buildActivity(SplashPagerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SplashPagerActivity.class)).setup().get();
	}

	/** The image of the page at that position, once the pager shows it. */
	static View page(ViewPager pager, int position) {
		// No smooth scroll, so no animation has to run before the page is placed.
		pager.setCurrentItem(position, false);
		// Lets the pager add its pages.
		ShadowLooper.idleMainLooper();
		// Lays the pages out at their offsets; before this their left edges are not yet set.
		pager.layout(0, 0, pager.getWidth(), pager.getHeight());
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			// Pages sit side by side one width apart, so position 2 starts at 2 × width.
			if (child.getLeft() == position * pager.getWidth()) {
				return child.findViewById(R.id.img_intro);
			}
		}
		throw new AssertionError("page " + position + " not shown");
	}
}
