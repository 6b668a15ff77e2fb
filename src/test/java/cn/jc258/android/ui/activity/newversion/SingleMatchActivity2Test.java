/*
 * Opens the single-match game from the fans home under app_type 4 and sends a support for the away
 * side. It then picks one option and checks the basket's multiple validation and total. The
 * support is asserted twice: on the stub server's seed JSON, which the server updates, and on the
 * screen's percentage.
 */
package cn.jc258.android.ui.activity.newversion;

import static org.junit.Assert.assertEquals;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.ui.activity.tabversion.GreenTabActivity;

import com.zaldaria.android.mix.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRule;

/** The fans home's single-match game: its own request fills the screen, a support counts, the basket takes the options. */
@RunWith(RobolectricTestRunner.class)
public class SingleMatchActivity2Test {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private final int appType = JC258.app_type;

	@After
	public void restoreAppType() {
		JC258.app_type = appType;
	}

	@Test
	public void matchSupportAndBasket() throws Exception {
		JC258.app_type = 4;
		FragmentActivity home = start(GreenTabActivity.class);
		home.findViewById(R.id.main2_one_match_win).performClick();
		SingleMatchActivity2 single = next(home, SingleMatchActivity2.class);
		// The host name comes from the screen's own request to the stub server.
		assertEquals("巴西", ((TextView) single.findViewById(R.id.match_host_name)).getText().toString());

		single.findViewById(R.id.single_match_zan_right).performClick();
		settle();
		// The right-hand support raises AwaySupport in the first world_cup_single entry to 2.
		assertEquals(2, stub.server.state.seed.getJSONArray("world_cup_single").getJSONObject(0)
				.getJSONObject("SportteryExtend").getInt("AwaySupport"));
		assertEquals("60%", ((TextView) single.findViewById(R.id.main2_hot_match_zan_left_count)).getText().toString());

		single.findViewById(R.id.bet_option_02).performClick();
		single.findViewById(R.id.single_bet_submit).performClick();
		SingleBetBasketActivity2 basket = next(single, SingleBetBasketActivity2.class);
		assertEquals("共1注", ((TextView) basket.findViewById(R.id.bet_basket_count)).getText().toString());
		((EditText) basket.findViewById(R.id.basket_edit_multiple)).setText("");
		basket.findViewById(R.id.match_bet_bt_submit).performClick();
		// An empty multiple stops the submit with a toast.
		assertEquals("请输入投注倍数", ShadowToast.getTextOfLatestToast());
		((EditText) basket.findViewById(R.id.basket_edit_multiple)).setText("15");
		// The total updates from the text alone, without another click. 1 注 × 15 倍 = 30元, so each
		// 注 costs 2元 per multiple.
		assertEquals("共计：30元", ((TextView) basket.findViewById(R.id.bet_basket_money)).getText().toString());
	}
}
