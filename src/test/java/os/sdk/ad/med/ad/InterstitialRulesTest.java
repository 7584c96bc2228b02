/*
 * Drives AlMaxMgr's interstitial gate directly through its static timestamps and setters, and
 * judges each rule by whether exactly one trigger-show event follows a request. The cases run in
 * one sequence and share state, so each expected result depends on the timestamps and stop
 * settings left by the steps before it.
 */
package os.sdk.ad.med.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unity.AppRun.clear;
import static unity.AppRun.count;
import static unity.AppRun.events;
import static unity.AppRun.idle;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import os.sdk.ad.med.R;
import unity.AppRun;
import unity.SdkActivity;

@RunWith(RobolectricTestRunner.class)
public class InterstitialRulesTest {
    private AlMaxMgr ads;

    /**
     * Clears the recorded events, asks for a show, runs the looper for 100 ms, then closes any ad
     * that opened, so the next request starts with no ad on screen.
     */
    private boolean shows(int scene) {
        clear();
        ads.showMaxInterstitialAd(scene);
        idle(100);
        AppRun.closeAdWindow();
        return count(events(), "numbermerge_Interstitial_trigger_show {") == 1;
    }

    /**
     * Multiplying by 1000L keeps the product in long arithmetic.
     */
    private static Date secondsAgo(int seconds) {
        return new Date(System.currentTimeMillis() - seconds * 1000L);
    }

    @Test
    public void gateKeepsItsCooldownsAndStops() throws Exception {
        SdkActivity activity = (SdkActivity) AppRun.launch().get();
        ads = AlMaxMgr.getsInstance(activity);

        // game-end first-show delay after init
        ads.setInterstitialInterval(20, 30);
        // With intervals 20 and 30, an init 10 s ago falls inside the 30 s first-show delay, and
        // one 31 s ago is past it.
        AlMaxMgr.AdInitTime = secondsAgo(10);
        assertFalse(shows(2));
        AlMaxMgr.AdInitTime = secondsAgo(31);
        assertTrue(shows(2));
        // A successful show clears AdInitTime, so the first-show delay applies only once.
        assertEquals(null, AlMaxMgr.AdInitTime);

        // interstitial cooldown
        AlMaxMgr.lastPlayTime = secondsAgo(19);
        // 19 s since the last interstitial is inside the 20 s cooldown, and 21 s is past it.
        assertFalse(shows(2));
        AlMaxMgr.lastPlayTime = secondsAgo(21);
        assertTrue(shows(2));

        // reward-to-interstitial cooldown, then the interstitial one behind it
        ads.setInterstitialIntervalToVideo(60);
        AlMaxMgr.lastPlayTime = null;
        // With a 60 s reward cooldown, a reward 59 s ago blocks the show and one 61 s ago passes;
        // the 20 s interstitial cooldown still applies on its own after that.
        AlMaxMgr.lastRewardPlayTime = secondsAgo(59);
        assertFalse(shows(2));
        AlMaxMgr.lastRewardPlayTime = secondsAgo(61);
        AlMaxMgr.lastPlayTime = secondsAgo(5);
        assertFalse(shows(2));
        AlMaxMgr.lastPlayTime = secondsAgo(21);
        assertTrue(shows(2));
        // Zero turns the reward cooldown off, so a reward shown just now no longer blocks.
        ads.setInterstitialIntervalToVideo(0);
        AlMaxMgr.lastPlayTime = null;
        AlMaxMgr.lastRewardPlayTime = new Date();
        assertTrue(shows(2));

        // resume: the flag an ad leaves swallows one request, then the resume cooldown
        AlMaxMgr.causeAdLeavingApplication = true;
        // Scene 1 is the resume request. While the flag is set, the request is swallowed, and
        // clearing lastResumePlayTime lets the next one through.
        assertFalse(shows(1));
        AlMaxMgr.lastResumePlayTime = null;
        assertTrue(shows(1));
        AlMaxMgr.causeAdLeavingApplication = false;
        // With the flag cleared, the show just made holds the next resume inside its cooldown,
        // which a time 61 s ago clears.
        assertFalse(shows(1));
        AlMaxMgr.lastResumePlayTime = secondsAgo(61);
        assertTrue(shows(1));

        // stop types
        for (int type : new int[]{1, 4, 5}) {
            // Stop types 1, 4 and 5 each block interstitials even when no cooldown is pending.
            ads.stopBannerAndInterstitial(true, type);
            AlMaxMgr.lastPlayTime = null;
            assertFalse(shows(2));
        }
        // The call with false and type 0 leaves interstitials blocked, while true with type 2 lets
        // one show.
        ads.stopBannerAndInterstitial(false, 0);
        assertFalse(shows(2));
        ads.stopBannerAndInterstitial(true, 2);
        assertTrue(shows(2));
        // The first child of adContainer is taken as the banner view.
        View banner = ((ViewGroup) activity.findViewById(R.id.adContainer)).getChildAt(0);
        // Types 3, 4 and 6 hide the banner and keep showMaxBannerAd from bringing it back;
        // stopping with type 0 at the start of each round makes it visible again.
        for (int type : new int[]{3, 4, 6}) {
            ads.stopBannerAndInterstitial(true, 0);
            ads.showMaxBannerAd(true);
            assertEquals(View.VISIBLE, banner.getVisibility());
            ads.stopBannerAndInterstitial(true, type);
            assertEquals(View.GONE, banner.getVisibility());
            ads.showMaxBannerAd(true);
            assertEquals(View.GONE, banner.getVisibility());
        }

        // organic users
        ads.stopBannerAndInterstitial(true, 0);
        // Of the three organic settings tried, only the pair (true, false) lets an interstitial
        // through.
        ads.setOrganicBlockInterstitial(true, true);
        AlMaxMgr.lastPlayTime = null;
        assertFalse(shows(2));
        ads.setOrganicBlockInterstitial(false, false);
        assertFalse(shows(2));
        ads.setOrganicBlockInterstitial(true, false);
        assertTrue(shows(2));
    }
}
