/*
 * Checks that, after stub.newClient, one GetCfgUpdateData request returns a result and fills both
 * its config data and its upgrade data.
 */
package cn.jc258.android.net.sys;

import static org.junit.Assert.assertNotNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServerRule;

/** The settings and version request, answered by the stand-in with both its parts. */
@RunWith(RobolectricTestRunner.class)
public class GetCfgUpdateDataTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void settingsAndVersionArrive() throws Exception {
		stub.newClient();
		GetCfgUpdateData request = new GetCfgUpdateData(RuntimeEnvironment.getApplication());
		// execute must return non-null before either part is read.
		assertNotNull(request.execute());
		assertNotNull(request.getConfigData());
		assertNotNull(request.getUpgradeData());
	}
}
