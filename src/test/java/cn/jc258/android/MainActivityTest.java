package cn.jc258.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.zaldaria.android.mix.R;

import java.util.ArrayList;
import java.util.List;

import org.afinal.simplecache.ACache;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubserver.ImageHost;

/**
 * The cache test screen: each of its buttons downloads the image at the outside address in the
 * code (answered by the image host stand-in through the JVM's proxy setting), stores it in ACache
 * under "draw" and reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ImageHost host;

	@Before
	public void startHost() throws Exception {
		// use() comes before any activity is built so the screen's download reaches this host, and
		// stop() runs after every test so no later test inherits it.
		host = new ImageHost();
		host.use();
	}

	@After
	public void stopHost() throws Exception {
		host.stop();
	}

	@Test
	public void buttonsStoreTheImageAndReadItBack() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
		a.findViewById(R.id.get_banner_ads).performClick();
		// Wait for the first button's line before the second click, so read.get(1) can only come
		// from the second button.
		waitForLogs("draw2/", 1);
		a.findViewById(R.id.bet_v2).performClick();
		List<String> read = waitForLogs("draw2/", 2);

		// Each button asks the host once; only the first request's address is checked.
		assertEquals(2, host.asked.size());
		assertEquals("http://assets.example/assets/res/activity/world_cup/16.png", host.asked.get(0));
		// The line gives the height before the width.
		assertEquals("draw2/" + ImageHost.HEIGHT + "/" + ImageHost.WIDTH, read.get(1));
		Drawable cached = ACache.get(a).getAsDrawable("draw");
		assertEquals(ImageHost.WIDTH, cached.getIntrinsicWidth());
		assertEquals(ImageHost.HEIGHT, cached.getIntrinsicHeight());
	}

	/** The screen's log lines that start with the prefix, once there are n of them (10 s at most). */
	public static List<String> waitForLogs(String prefix, int n) throws InterruptedException {
		List<String> found = new ArrayList<String>();
		// 200 polls of 50 ms give the 10 s limit. found is rebuilt on each poll because
		// ShadowLog.getLogs() returns the whole log every time.
		for (int i = 0; i < 200 && found.size() < n; i++) {
			Thread.sleep(50);
			found.clear();
			for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
				if (item.type == Log.DEBUG && item.msg.startsWith(prefix)) {
					found.add(item.msg);
				}
			}
		}
		// On timeout the failure message lists the lines that did match.
		assertTrue("log lines " + prefix + ": " + found, found.size() >= n);
		return found;
	}
}
