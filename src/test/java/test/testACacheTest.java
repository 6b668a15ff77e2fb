package test;

import static org.junit.Assert.assertEquals;

import cn.jc258.android.MainActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ImageHost;

/** test.testACache's main: the image at its outside address, answered by the image host stand-in, becomes a drawable. */
@RunWith(RobolectricTestRunner.class)
public class testACacheTest {
	private ImageHost host;

	@Before
	public void startHost() throws Exception {
		host = new ImageHost();
		host.use();
	}

	@After
	public void stopHost() throws Exception {
		host.stop();
	}

	@Test
	public void mainReadsTheImageIntoADrawable() throws Exception {
		testACache.main(new String[0]);
		assertEquals("[http://assets.betapp.example/assets/res/activity/world_cup/16.png]", host.asked.toString());
		assertEquals("drawable/0", MainActivityTest.waitForLogs("drawable/", 1).get(0));
	}
}
