/*
 * Starts the NBA home under app_type 6, opens results, and checks the rows of the default play
 * type. It then switches play type through the lottery popup and opens the live page from the same
 * home. JC258.app_type is a static shared by all tests, so the field captures it when the instance
 * is built and @After puts it back.
 */
package cn.jc258.android.ui.activity.newversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;
import static stubserver.Screens.texts;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ListView;

import cn.jc258.android.AppCfg;
import cn.jc258.android.JC258;
import cn.jc258.android.ui.activity.tabversion.GreenTabNbaActivity;

import com.zaldaria.android.mix.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServerRule;

/** Live scores and results from the green NBA home (app_type 6). */
@RunWith(RobolectricTestRunner.class)
public class ScoreResult2Test {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * JUnit builds a fresh instance for each test, so this reads the value before the test body
	 * changes it.
	 */
	private final int appType = JC258.app_type;

	@After
	public void restoreAppType() {
		JC258.app_type = appType;
	}

	@Test
	public void resultsOfThePickedPlayTypeAndTheLivePage() throws Exception {
		JC258.app_type = 6;
		FragmentActivity home = start(GreenTabNbaActivity.class);
		home.findViewById(R.id.act_home_main4_llayout_result).performClick();
		ScoreResultActivity2 results = next(home, ScoreResultActivity2.class);
		ListView list = (ListView) results.findViewById(R.id.result_list);
		assertEquals(2, list.getAdapter().getCount());
		// getView renders row 0 directly, and texts joins its text views with " | ".
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("海湾勇士 | 98:102 | 湖畔队 | 客胜 | 2.10"));

		results.findViewById(R.id.result_spinner_lottery_linear).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.result_lottery_04).performClick();
		settle();
		// Removing the " | " separators leaves the spinner's single label.
		assertEquals("大小分", texts(results.findViewById(R.id.result_spinner_lottery)).replace(" | ", ""));
		// The new play type has a single result row, showing 大分 195.5 at 1.70.
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("大分 195.5 | 1.70"));

		home.findViewById(R.id.act_home_main4_llayout_score_live).performClick();
		ScoreLiveActivity2 live = next(home, ScoreLiveActivity2.class);
		// The live screen loads AppCfg.BASKET_LIVE_URL into its WebView.
		assertEquals(AppCfg.BASKET_LIVE_URL, shadowOf((WebView) live.findViewById(R.id.web_view)).getLastLoadedUrl());
	}
}
