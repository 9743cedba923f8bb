/*
 * Checks that the manifest routes a boot-completed broadcast to exactly one receiver, a
 * BootReceiver, and that delivering it makes no call to the ad SDK, whose stub logs each call
 * under the "Airpush" tag.
 */
package telmetec.hotladiesinblack;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

	@Test
	public void bootCompletedReachesTheReceiverThroughTheManifestAndCallsNoAd() {
		Application app = RuntimeEnvironment.getApplication();
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(boot);
		assertEquals(1, receivers.size());
		assertTrue(receivers.get(0) instanceof BootReceiver);

		app.sendBroadcast(boot);
		// Broadcasts are delivered through the main looper, so the looper is idled first;
		// otherwise the empty log would only show that the receiver had not run yet.
		shadowOf(getMainLooper()).idle();
		assertTrue(ShadowLog.getLogsForTag("Airpush").isEmpty());
	}
}
