/*
 * Checks that a non-organic result stored at one launch is replayed at the next. initSdks is rerun
 * on the same application to model a restart, the new launch must report the stored channel, and a
 * later live answer must send nothing more to Unity.
 */
package unity;

import static org.junit.Assert.assertEquals;
import static unity.AppRun.clear;
import static unity.AppRun.count;
import static unity.AppRun.events;
import static unity.AppRun.idle;
import static unity.AppRun.unity;
import static unity.AttributionTest.conversion;

import com.appsflyer.AppsFlyerLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CachedReplayTest {

    @Test
    public void aStoredResultIsReplayedAtTheNextLaunch() throws Exception {
        AppsFlyerLib.getInstance().getConversionListener()
                .onConversionDataSuccess(conversion("Non-organic", "applovin_int", "spring_sale_42"));
        // Cleared so only the replay's output is counted after the restart.
        clear();
        // the next launch of the app
        UnityApplication.initSdks(UnityApplication.unityApplication);
        // The activity launch triggers the replay, which the 5 seconds of idling let finish.
        AppRun.launch();
        idle(5_000);
        assertEquals(1, count(events(), "numbermerge_af_safe_channel {media_source=applovin_int}"));
        assertEquals(Arrays.asList("Send_Somthing 1"), unity());
        // a live answer after the replay is not reported again
        clear();
        AppsFlyerLib.getInstance().getConversionListener().onConversionDataSuccess(conversion("Organic", null, null));
        // Even an organic answer, which alone would report 0, is not sent once the replay has
        // reported.
        assertEquals(0, unity().size());
    }
}
