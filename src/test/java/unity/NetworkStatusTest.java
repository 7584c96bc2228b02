/*
 * Drops and then restores the network through AppRun.network and expects Unity to get one message
 * per change, in order: 1 for offline, then 0 for online.
 */
package unity;

import static org.junit.Assert.assertEquals;
import static unity.AppRun.clear;
import static unity.AppRun.unity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NetworkStatusTest {

    @Test
    public void connectivityChangesReachUnity() throws Exception {
        SdkActivity activity = (SdkActivity) AppRun.launch().get();

        clear();
        AppRun.network(activity, false);
        AppRun.network(activity, true);
        assertEquals(Arrays.asList("RNS_Android 1", "RNS_Android 0"), unity());
    }
}
