/*
 * Checks how the ad managers react to failed loads: an ordinary error leads to one new request
 * about three seconds later, while a failure caused by having no network waits until connectivity
 * returns. Load attempts are counted through the recorded ad-request events.
 */
package os.sdk.ad.med.ad.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unity.AppRun.clear;
import static unity.AppRun.count;
import static unity.AppRun.events;
import static unity.AppRun.idle;

import com.applovin.mediation.MaxError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import os.sdk.ad.med.ad.AlMaxMgr;
import os.sdk.ad.med.ad.applovin.MaxInterstitialAdMgr;
import os.sdk.ad.med.ad.applovin.RewardedAdMgr;
import unity.AppRun;
import unity.SdkActivity;

@RunWith(RobolectricTestRunner.class)
public class LoadFailureTest {

    /**
     * A minimal MaxError with only a code and a message; the code decides which retry path the
     * manager takes.
     */
    private static MaxError error(int code) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return "failed";
            }
        };
    }

    /**
     * Advances the looper, then counts requests. Events pile up until the next clear, so calls in
     * a row report running totals.
     */
    private static long requestsIn(long ms) {
        idle(ms);
        return count(events(), "numbermerge_ad_request {");
    }

    @Test
    public void failedLoadsRetryAfterThreeSecondsOrWhenTheNetworkComesBack() throws Exception {
        SdkActivity activity = (SdkActivity) AppRun.launch().get();
        AdProxyGroup gameend = AlMaxMgr.getsInstance(activity).getInterstitialProxies().get(2);
        MaxInterstitialAdMgr interstitial = (MaxInterstitialAdMgr) gameend.proxies.get(0);

        clear();
        interstitial.onAdLoadFailed("c47a1f0e9d3b6258", error(-1));
        // No request at 2.9 s and one by 3.1 s puts the retry at about three seconds.
        assertEquals(0, requestsIn(2_900));
        assertEquals(1, requestsIn(200));

        clear();
        // The rewarded manager, given its own error code, follows the same three-second timing.
        RewardedAdMgr.getInstance(activity).onAdLoadFailed("5e9d3c8b7a6f1024", error(-5001));
        assertEquals(0, requestsIn(2_900));
        assertEquals(1, requestsIn(200));

        // no network: the next load fails with -103 and nothing retries until the network is back
        AppRun.network(activity, false);
        // This show uses up the loaded ad, and its reload fails while offline, leaving the unit
        // not ready.
        activity.AD_TYPE_I_SHOW(2);
        idle(100);
        AppRun.closeAdWindow();
        assertFalse(interstitial.isReady());
        clear();
        // Thirty seconds offline bring no request, so the three-second retry does not run for this
        // failure.
        assertEquals(0, requestsIn(30_000));
        AppRun.network(activity, true);
        // Reconnecting on its own brings the reload within 100 ms, and the unit becomes ready.
        assertEquals(1, requestsIn(100));
        assertTrue(interstitial.isReady());
    }
}
