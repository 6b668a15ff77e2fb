/*
 * Tests the NBA guess-one-match screens against the stub server's seeded nba_matches.
 * openSecondHotMatch sets the app type, opens the match list from the NBA home, checks the hot and
 * all lists and opens the second hot match. Two tests build on it: one counts an away support,
 * checks the win/lose page's multiple check and confirm dialog and opens the rules page; another
 * places the bet and reads order and balance back. The shared static app type is set per test and
 * restored after each.
 */
package cn.jc258.android.ui.activity.worldcup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;
import static stubserver.Screens.texts;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.ui.activity.tabversion.GreenTabNbaActivity;

import com.zaldaria.android.mix.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServerRule;

/**
 * Guess one NBA match, from the NBA home's entry: the hot and the other matches list, one opens,
 * a support for a team is counted, and a win/lose guess is bet through bet_v2.
 */
@RunWith(RobolectricTestRunner.class)
public class GuessOneMatchActivityTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * Read before any test changes it, so restoreAppType can put the static back.
	 */
	private final int appType = JC258.app_type;

	@After
	public void restoreAppType() {
		JC258.app_type = appType;
	}

	@Test
	public void listOpensAMatchAndItsSupportIsCounted() throws Exception {
		GuessOneMatchActivity match = openSecondHotMatch();
		match.findViewById(R.id.single_match_zan_right).performClick();
		settle();
		// The away support is counted on the seeded second match itself, raising AwaySupport to 3,
		// and the left count then shows 40%.
		assertEquals(3, nba(1).getJSONObject("SportteryExtend").getInt("AwaySupport"));
		assertEquals("40%", ((TextView) match.findViewById(R.id.main2_hot_match_zan_left_count)).getText().toString());

		// the win/lose page: the host at 1.72, a multiple below 10 refused by the screen, then 20
		View page = ((ViewPager) match.findViewById(R.id.single_match_viewpager)).getChildAt(0);
		// The row tapped is the one the confirm dialog later shows as 主胜 at 1.72.
		page.findViewById(R.id.item_csf_llayout_zs).performClick();
		EditText multiple = (EditText) page.findViewById(R.id.item_csf_et_input);
		multiple.setText("5");
		page.findViewById(R.id.item_csf_txt_confirm).performClick();
		// A multiple of 5 is under the minimum of 10 and is refused on the screen with a toast.
		assertEquals("投注失败：最小投注倍数为10倍！", ShadowToast.getTextOfLatestToast());
		multiple.setText("20");
		// The stake follows the multiple at once: 20 × 2 = 40.
		assertEquals("40", ((TextView) page.findViewById(R.id.item_csf_txt_bet_money)).getText().toString());
		page.findViewById(R.id.item_csf_txt_confirm).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("主胜（1.72）", ((TextView) confirm.findViewById(R.id.dialog_bc_txt_buy_content)).getText().toString());
		assertEquals("20倍", ((TextView) confirm.findViewById(R.id.dialog_bc_txt_mutiple)).getText().toString());

		// the rules link: a web page (the stand-in serves none; the page asked for is checked)
		match.findViewById(R.id.act_gom_txt_gz).performClick();
		WebActivity web = next(match, WebActivity.class);
		// Only the URL the web view was asked to load is checked.
		assertEquals("http://m.sports.example/Nba/OnePlayHelp",
				shadowOf((WebView) web.findViewById(R.id.act_webView)).getLastLoadedUrl());
	}

	@Test
	public void homesHotMatchOpensItsGuess() throws Exception {
		JC258.app_type = 6;
		FragmentActivity home = start(GreenTabNbaActivity.class);
		home.findViewById(R.id.main4_hot_match_to_bet).performClick();
		GuessOneMatchActivity match = next(home, GuessOneMatchActivity.class);
		String host = ((TextView) match.findViewById(R.id.match_host_name)).getText().toString();
		// Either host is accepted, as the test does not fix which hot match the home shows.
		assertEquals(true, host.equals("湖人") || host.equals("凯尔特人"));
	}

	/** Waits for bet_v2 to take the one-match order the screen sends: is_single 1, bet_rule "2串1:20:40". */
	@Test
	public void winLoseGuessIsBet() throws Exception {
		// A balance of 100, so the 40 stake leaves 60.
		State.User u = stub.loggedIn("nbafan", "secret1", 100);
		GuessOneMatchActivity match = openSecondHotMatch();
		View page = ((ViewPager) match.findViewById(R.id.single_match_viewpager)).getChildAt(0);
		page.findViewById(R.id.item_csf_llayout_zs).performClick();
		((EditText) page.findViewById(R.id.item_csf_et_input)).setText("20");
		page.findViewById(R.id.item_csf_txt_confirm).performClick();
		// The buy button in the confirm dialog sends the order, and settle() waits for bet_v2 to
		// take it.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bc_txt_buy).performClick();
		settle();

		assertEquals(60, u.balance, 0.001);
		JSONObject order = u.orders.get(0);
		assertEquals(40, order.getInt("money"));
		assertEquals("70025^周日302^-5.5:[主胜]", order.getJSONObject("params").getString("project_content"));
		// texts() joins the dialog's texts with " | ", and the second of them is the success
		// message.
		assertEquals("恭喜您投注成功！", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).split(" \\| ")[1]);
	}

	/** The NBA home's entry, the list of matches, and the second hot one opened. */
	private GuessOneMatchActivity openSecondHotMatch() throws Exception {
		JC258.app_type = 6;
		FragmentActivity home = start(GreenTabNbaActivity.class);
		home.findViewById(R.id.act_home_main4_llayout_cyc).performClick();
		GuessOneMatchListActivity list = next(home, GuessOneMatchListActivity.class);

		ListView hot = (ListView) list.findViewById(R.id.act_gom_lv_hot);
		// Two hot matches are listed; the all list holds 马刺 and 火箭 but not the match with 湖人.
		assertEquals(2, hot.getAdapter().getCount());
		String all = texts(list.findViewById(R.id.act_gom_elv_all));
		assertEquals(true, all.contains("马刺") && all.contains("火箭") && !all.contains("湖人"));

		// Position 1 opens the second hot match, whose teams are checked before it is returned.
		hot.performItemClick(hot.getChildAt(1), 1, 0);
		GuessOneMatchActivity match = next(list, GuessOneMatchActivity.class);
		assertEquals("凯尔特人", ((TextView) match.findViewById(R.id.match_host_name)).getText().toString());
		assertEquals("热火", ((TextView) match.findViewById(R.id.match_away_name)).getText().toString());
		return match;
	}

	private JSONObject nba(int i) throws Exception {
		// Reads the seed straight from server state, so counts the screen's requests changed are
		// seen.
		return stub.server.state.seed.getJSONArray("nba_matches").getJSONObject(i);
	}
}
