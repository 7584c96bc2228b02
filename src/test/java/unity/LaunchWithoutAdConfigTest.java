/*
 * Runs the app under an application subclass whose assets cannot supply adInfo.json. It checks
 * that launch still completes and logs its start, that the splash list is empty, and that the show
 * calls then request no ad.
 */
package unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unity.AppRun.count;
import static unity.AppRun.events;
import static unity.AppRun.idle;

import android.content.res.AssetManager;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import os.sdk.ad.med.ad.AdConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = LaunchWithoutAdConfigTest.NoAdConfigApplication.class)
public class LaunchWithoutAdConfigTest {

    /**
     * The app whose package holds no adInfo.json.
     */
    public static class NoAdConfigApplication extends UnityApplication {
        @Override
        public AssetManager getAssets() {
            // System resources hold only framework assets, so opening adInfo.json through them
            // fails.
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    public void anUnreadableAdConfigLeavesTheAppRunningWithNoAds() throws Exception {
        SdkActivity activity = (SdkActivity) AppRun.launch().get();

        assertTrue(events().contains("numbermerge_app_start"));
        assertEquals(Collections.emptyList(), AdConfig.getSplashAds());
        activity.BS_SHOW();
        activity.AD_TYPE_I_SHOW(2);
        idle(1_000);
        // The prefix count covers every ad_request line, whatever the unit.
        assertEquals(0, count(events(), "numbermerge_ad_request"));
    }
}
