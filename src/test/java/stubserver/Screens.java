package stubserver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jc258.android.ui.activity.entry.SplashActivity;

import com.zaldaria.android.mix.R;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** What the job tests share: the app's start to its home, letting requests finish, reading a screen. */
public class Screens {

	/** Opens the launcher activity, lets its requests and animations end, and opens the home it starts. */
	public static FragmentActivity start(Class<? extends Activity> expected) throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		settle();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		FragmentActivity home = (FragmentActivity) Robolectric.buildActivity(expected, next).setup().get();
		settle();
		return home;
	}

	/** Opens the activity that a screen started last, as the system would, and lets its requests finish. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		T a = Robolectric.buildActivity(expected, next).setup().get();
		settle();
		return a;
	}

	/** The fragment a tab activity shows. */
	public static Fragment visible(FragmentActivity a) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f != null && f.isAdded() && !f.isHidden()) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Lets the requests the screen started on AsyncTask's pool finish, then runs their results: at most
	 * 300 due tasks a round, as a list that lays itself out again on every pass keeps the looper busy.
	 * A round while the pool still runs a request doesn't count, for up to 10 s, as a first request
	 * in a test run can take longer than the 20 rounds.
	 */
	public static void settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int i = 0, waits = 0; i < 20; i++) {
			Thread.sleep(50);
			for (int t = 0; t < 300 && !shadowMainLooper().isIdle(); t++) {
				shadowMainLooper().runOneTask();
			}
			if (pool.getActiveCount() > 0 && waits++ < 200) {
				i--;
			}
		}
	}

	/** The text of a screen's text view. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text of a text view inside a view. */
	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Clicks the row of a popup list that shows that text. */
	public static void choose(View popup, String text) {
		ViewGroup items = (ViewGroup) ((ViewGroup) popup).getChildAt(0);
		for (int i = 0; i < items.getChildCount(); i++) {
			if (texts(items.getChildAt(i)).startsWith(text + " | ")) {
				items.getChildAt(i).findViewById(R.id.common_spinner_layout).performClick();
				return;
			}
		}
		throw new AssertionError("no " + text + " in " + texts(items));
	}

	/** Types a text into a screen's field. */
	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** The texts a view shows, in order, separated by " | ". */
	public static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			return t.length() > 0 ? t + " | " : "";
		}
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				b.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return b.toString();
	}
}
