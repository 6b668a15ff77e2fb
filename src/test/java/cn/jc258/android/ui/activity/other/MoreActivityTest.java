/*
 * Opens the More screen directly, with the plain intent the older homes build, for a logged-in
 * user. It checks the version check, the software list, the play-introduction entry and logging
 * out. Logging out goes through a confirmation dialog whose ok button clears both JC258.sid and
 * the account cached by CacheDao. Once logged out, the logout row opens no new dialog.
 */
package cn.jc258.android.ui.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;

import com.zaldaria.android.mix.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRule;

/** The older homes' More screen, opened with the intent they build: its rows, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void rowsOpenTheirScreensAndLogoutEndsTheSession() throws Exception {
		stub.loggedIn("moreuser", "secret1", 20);
		// A session must exist so that the logout has one to end.
		assertNotNull(JC258.sid);
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class)).setup().get();

		more.findViewById(R.id.more_check_version).performClick();
		// Runs the main looper so the posted version-check result shows its toast.
		ShadowLooper.idleMainLooper();
		assertEquals("您的版本已是最新版", ShadowToast.getTextOfLatestToast());

		more.findViewById(R.id.more_soft_more).performClick();
		SoftwareActivity softs = next(more, SoftwareActivity.class);
		// Two software entries come from the stub server.
		assertEquals(2, ((ListView) softs.findViewById(R.id.lv_software)).getAdapter().getCount());

		more.findViewById(R.id.more_play_incroduce).performClick();
		next(more, IntroduceEntryActivity.class);

		// log out: the confirmation, then no session and no cached account
		more.findViewById(R.id.more_logout).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.dialog_ok).performClick();
		settle();
		assertNull(JC258.sid);
		assertNull(CacheDao.getAccount());
		// logged out, the row asks nothing more
		more.findViewById(R.id.more_logout).performClick();
		// The latest dialog is still the confirmation, so the second click showed nothing new.
		assertSame(confirm, ShadowDialog.getLatestDialog());
	}
}
