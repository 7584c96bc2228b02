/*
 * Launches the app as the launcher would and checks what startup did. The SIM country is set first
 * so the consent check at startup sees an EU country. The test then inspects the config read from
 * adInfo.json, the startup events, the request and fill of each ad unit, the AppLovin settings,
 * and the hidden bottom banner.
 */
package unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unity.AppRun.events;

import android.app.Activity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import os.sdk.ad.med.R;
import os.sdk.ad.med.ad.AdConfig;
import os.sdk.ad.med.analysis.EventName;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherIntentStartsTheAppWithAdsLoadedAndAHiddenBottomBanner() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof UnityApplication);
        // Set before launch because consent is decided during startup.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimCountryIso("de");

        Activity activity = AppRun.launch().get();

        assertTrue(activity instanceof SdkActivity);
        // adInfo.json was decrypted and parsed
        assertEquals("numbermerge", EventName.getGameName());
        // This id is also one of the four units checked below.
        assertEquals("3f1c9a7e52b04d81", AdConfig.getSplashAds().get(0).getAdId());
        List<String> events = events();
        assertTrue(events.contains("numbermerge_app_start"));
        assertTrue(events.contains("numbermerge_fb_install {install=0}"));
        // The name carries the locale's language, its country after "cc", and "vc23".
        assertTrue(events.contains("numbermerge_lang_en_ccUS_vc23"));
        // the rewarded and the three interstitial units were requested and filled
        for (String unit : new String[]{"5e9d3c8b7a6f1024", "3f1c9a7e52b04d81", "8b2e6d4a17c95f30", "c47a1f0e9d3b6258"}) {
            // The unit is the assertion message, so a failure names the missing unit; each fill
            // must also carry ad_cause=1.
            assertTrue(unit, events.stream().anyMatch(e -> e.startsWith("numbermerge_ad_request {") && e.contains(unit)));
            assertTrue(unit, events.stream().anyMatch(e -> e.startsWith("numbermerge_ad_fill {") && e.contains(unit)
                    && e.contains("ad_cause=1")));
        }
        assertEquals("max", AppLovinSdk.getInstance(activity).getMediationProvider());
        // the SIM's country is in the EU
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));

        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup container = content.findViewById(R.id.adContainer);
        // A bias of 1 pins the banner container to the bottom, and the banner starts hidden.
        assertEquals(1f, ((ConstraintLayout.LayoutParams) container.getLayoutParams()).verticalBias, 0f);
        assertEquals(View.GONE, container.getChildAt(0).getVisibility());
    }
}
