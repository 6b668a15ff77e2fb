/*
 * Drives the results screen from the NBA home and checks the rows the stub server returns as the
 * play type, the day and the sport change. Each change goes through the screen's own popup or
 * dialog and is followed by settle, so the new request finishes before rows are read. A second
 * test checks the URL and the cid header that the live score page loads with. The helper pickDay
 * chooses a date in the date popup, and rows renders every adapter row to text.
 */
package cn.jc258.android.ui.activity.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;
import static stubserver.Screens.texts;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.jc258.android.JC258;
import cn.jc258.android.ui.activity.bet.XiJianActivity;
import cn.jc258.android.ui.activity.tabversion.BlueTabActivity;

import com.zaldaria.android.mix.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRule;

/** Live scores and results from the NBA home (app_type 3): the results of the days and play types picked. */
@RunWith(RobolectricTestRunner.class)
public class ScoreResultTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void resultsOfThePickedPlayTypesAndDays() throws Exception {
		FragmentActivity home = start(BlueTabActivity.class);
		home.findViewById(R.id.btn_result).performClick();
		ScoreResultActivity results = next(home, ScoreResultActivity.class);
		ListView list = (ListView) results.findViewById(R.id.result_list);
		// app_type 3 opens basketball 胜负, yesterday
		assertEquals("竞彩篮球赛果", texts(results.findViewById(R.id.app_header_title)).replace(" | ", ""));
		// One line per row, each row's texts joined by " | ".
		String rows = rows(list);
		System.out.println("Results, basketball 胜负, yesterday: " + rows);
		// Yesterday has two basketball results in the stub data.
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(rows.contains("周二301 | 美职篮 | 08:00 | 海湾勇士 | 98:102 | 湖畔队 | 客胜 | 2.10"));
		assertTrue(rows.contains("山城火箭 | 110:95 | 北湖队 | 主胜 | 1.40"));

		// another play type: 让分胜负
		results.findViewById(R.id.result_spinner_lottery_linear).performClick();
		// The lottery selector opens a popup window, reached through the application shadow's
		// latest popup; result_lottery_02 is the 让分胜负 entry.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.result_lottery_02).performClick();
		settle();
		assertEquals("让分胜负", texts(results.findViewById(R.id.result_spinner_lottery)).replace(" | ", ""));
		// The same match now shows its handicap result, -3.5, and that play type's odd.
		assertTrue(rows(list).contains("海湾勇士 | 98:102 | 湖畔队 | 让分客胜 -3.5 | 1.75"));

		// two days ago: no basketball results there
		pickDay(results, 2);
		// An empty day leaves the adapter empty and the screen reports it with a toast.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("暂无相关数据，请稍候再试 !", ShadowToast.getTextOfLatestToast());

		// football by the title's switch: 让球胜平负, back to yesterday
		results.findViewById(R.id.app_header_title).performClick();
		// The title opens a dialog for switching sports; choosing football reloads the screen with
		// 让球胜平负.
		ShadowDialog.getLatestDialog().findViewById(R.id.change_play_radio_foot).performClick();
		settle();
		assertEquals("竞彩足球赛果", texts(results.findViewById(R.id.app_header_title)).replace(" | ", ""));
		rows = rows(list);
		System.out.println("Results, football 让球胜平负, yesterday: " + rows);
		assertEquals(2, list.getAdapter().getCount());
		// Football rows add the handicap after the home team and the half-time score in
		// parentheses.
		assertTrue(rows.contains("周二001 | 英超 | 19:30 | 北城联(-1) | 2:1 | (1:0) | 南港队 | 平 | 3.40"));
		assertTrue(rows.contains("东河竞技(1) | 0:2 | (0:0) | 西山队 | 负 | 1.95"));
		// a football row opens its analysis page
		list.performItemClick(null, 0, 0);
		XiJianActivity analysis = next(results, XiJianActivity.class);
		assertEquals("http://m.sportsinfo.example/info/analyse2?matchid=3001&lid=20",
				shadowOf((WebView) analysis.findViewById(R.id.web_view)).getLastLoadedUrl());
		// Changing the day keeps football selected, so only one match remains two days back.
		pickDay(results, 2);
		rows = rows(list);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(rows.contains("周一003 | 德甲 | 20:30 | 林港队(-1) | 1:1 | (1:1) | 湖城队 | 负 | 1.80"));
	}

	@Test
	public void theLivePageLoadsWithTheClientId() throws Exception {
		FragmentActivity home = start(BlueTabActivity.class);
		home.findViewById(R.id.btn_sorce_live).performClick();
		ScoreLiveActivity live = next(home, ScoreLiveActivity.class);
		WebView web = (WebView) live.findViewById(R.id.web_view);
		assertEquals("http://m.scores.example/live/basketball_nohead", shadowOf(web).getLastLoadedUrl());
		// The cid header must carry the app's static client id.
		assertEquals(JC258.cid, shadowOf(web).getLastAdditionalHttpHeaders().get("cid"));
	}

	/** Picks the day that many days before today in the date spinner. */
	static void pickDay(Activity results, int daysAgo) throws Exception {
		// The long literal keeps the product in long arithmetic; for 2 days that is 172800000 ms
		// before now, formatted in the default time zone.
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
		results.findViewById(R.id.result_spinner_date).performClick();
		ListView days = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.spinner_list);
		// Every entry equal to the wanted date is clicked. If none match, nothing is clicked and
		// the assertion below fails.
		for (int i = 0; i < days.getAdapter().getCount(); i++) {
			if (day.equals(days.getAdapter().getItem(i))) {
				// A freshly built row view is clicked, so the row's own click listener makes the
				// choice.
				days.getAdapter().getView(i, null, days).performClick();
			}
		}
		settle();
		// Confirms the spinner now shows the chosen date.
		assertEquals(day, texts(results.findViewById(R.id.result_spinner_date)).replace(" | ", ""));
	}

	/** The texts of every row of a list. */
	static String rows(ListView list) {
		ListAdapter a = list.getAdapter();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			// getView with no recycled view renders every row, including rows off screen, so the
			// result does not depend on scrolling.
			b.append(texts(a.getView(i, null, list))).append("\n");
		}
		return b.toString();
	}
}
