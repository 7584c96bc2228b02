/*
 * Exercises the interstitial flow as Unity drives it: requests through SdkActivity's
 * AD_TYPE_I_SHOW, the recorded attribution events, and the AD_TYPE_I_OK message sent back when an
 * ad closes. The steps share the activity and ad state, so each expectation rests on the shows
 * before it.
 */
package os.sdk.ad.med.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unity.AppRun.clear;
import static unity.AppRun.count;
import static unity.AppRun.events;
import static unity.AppRun.idle;
import static unity.AppRun.unity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unity.AppRun;
import unity.SdkActivity;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    private SdkActivity activity;

    /**
     * Unity's request for an interstitial, and the user closing the ad if one opened; true when
     * the gate let it through.
     */
    private boolean show(int scene) {
        // Starts each request with empty event and Unity message records, so the counts that
        // follow cover only this request.
        clear();
        activity.AD_TYPE_I_SHOW(scene);
        idle(100);
        AppRun.closeAdWindow();
        return count(events(), "numbermerge_Interstitial_trigger_show {") == 1;
    }

    @Test
    public void unityShowsInterstitialsAndHearsWhenTheyClose() throws Exception {
        activity = (SdkActivity) AppRun.launch().get();

        clear();
        activity.AD_TYPE_I_SHOW(2);
        idle(100);
        // Scene 2 is logged as the game-end placement, and the show event carries the unit id.
        assertEquals(1, count(events(), "numbermerge_interstitial_place_gameend {"));
        assertTrue(events().stream().anyMatch(e -> e.startsWith("numbermerge_ad_show_al {") && e.contains("c47a1f0e9d3b6258")));
        // the user taps the ad, then closes it
        assertTrue(AppRun.tapAdWindow());
        assertTrue(events().stream().anyMatch(e -> e.startsWith("numbermerge_ad_click {") && e.contains("c47a1f0e9d3b6258")));
        assertEquals(0, count(unity(), "AD_TYPE_I_OK"));
        AppRun.closeAdWindow();
        assertEquals(1, count(unity(), "AD_TYPE_I_OK"));
        // inside SdkActivity's 20 s interval
        assertEquals(false, show(2));
        // A blocked request sends no AD_TYPE_I_OK, so Unity is never told about a close that did
        // not happen.
        assertEquals(0, count(unity(), "AD_TYPE_I_OK"));

        // Scene 0 is the start placement, and the game-end interval just hit does not hold it
        // back.
        assertTrue(show(0));
        assertEquals(1, count(events(), "numbermerge_interstitial_place_start {"));
        assertEquals(1, count(unity(), "AD_TYPE_I_OK"));

        // a resume right after an ad is the one the ad caused: swallowed; with no resume units the
        // next one shows a game-end unit as a resume placement
        AdConfig.getResumeAds().clear();
        assertEquals(false, show(1));
        assertTrue(show(1));
        assertTrue(events().stream().anyMatch(e -> e.startsWith("numbermerge_interstitial_place_resume {")
                && e.contains("c47a1f0e9d3b6258")));
        // Only the ad that actually showed sends an AD_TYPE_I_OK; the swallowed resume request
        // sends none.
        assertEquals(1, count(unity(), "AD_TYPE_I_OK"));

        // offline the splash unit cannot reload after its show: the next splash request waits for
        // the load and shows then
        AppRun.network(activity, false);
        // The first start request while offline shows the loaded unit. The second is accepted but
        // waits, so no close has come yet.
        assertTrue(show(0));
        assertTrue(show(0));
        assertEquals(0, count(unity(), "AD_TYPE_I_OK"));
        AppRun.network(activity, true);
        idle(100);
        AppRun.closeAdWindow();
        // Once the network is back, the waiting request loads and shows, and closing it sends one
        // AD_TYPE_I_OK with a single start-placement event.
        assertEquals(1, count(unity(), "AD_TYPE_I_OK"));
        assertEquals(1, count(events(), "numbermerge_interstitial_place_start {"));

        // After stopStartupInterstitial, start-scene requests are refused.
        AlMaxMgr.getsInstance(activity).stopStartupInterstitial();
        assertEquals(false, show(0));
    }
}
