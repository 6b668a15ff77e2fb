/*
 * Runs the start-up image request and the banner request against the server started by
 * StubServerRule. After stub.newClient, both return data built on the server's local address.
 * Without newClient, the banner request reports request error -1004 and leaves no result.
 */
package cn.jc258.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.jc258.android.entity.base.Error;
import cn.jc258.android.net.core.ConnectionException;
import cn.jc258.android.net.sys.GetBannerAds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class StartUpRequestsTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void startUpAdAndBannersComeFromTheDataFile() throws Exception {
		stub.newClient();
		HomeImgNet ad = new HomeImgNet(RuntimeEnvironment.getApplication());
		ad.execute();
		// Expected addresses begin with the local address and the port that StubServer.port()
		// reports.
		String base = "http://127.0.0.1:" + stubserver.StubServer.port();
		assertEquals(base + "/img/start_up.png", ad.getStartUrl());
		assertEquals(base + "/ad/start_up.html", ad.getLinkUrl());

		GetBannerAds banners = new GetBannerAds(RuntimeEnvironment.getApplication());
		banners.execute();
		assertEquals(2, banners.getResult().size());
		assertEquals(1, banners.getResult().get(0).id);
		assertEquals(base + "/ad/banner1.html", banners.getResult().get(0).url);
		// The second banner has an empty url rather than none.
		assertEquals("", banners.getResult().get(1).url);
	}

	@Test
	public void anUnknownClientGetsTheRequestErrorCode() {
		// A one-element array lets the anonymous listener hand the error back, since captured
		// locals cannot be reassigned.
		final Error[] got = new Error[1];
		GetBannerAds banners = new GetBannerAds(RuntimeEnvironment.getApplication());
		banners.setOnErrorListener(new BaseProtocol.OnErrorListener() {
			public void onConnectError(ConnectionException e) {
			}

			public void onRequestError(Error error) {
				got[0] = error;
			}

			public void onRespDataError(Error error) {
			}
		});
		banners.execute();
		assertEquals(-1004, got[0].code);
		assertNull(banners.getResult());
	}
}
