/*
 * Checks the rewarded video path through the activity and AlMaxMgr. A full watch sends OK and logs
 * the reward, and an early close sends F. With no network and no loaded video, Unity gets the
 * loading window until the network returns and a video loads. A ready callback records what it was
 * told. Certain stopBannerAndInterstitial types block the show entirely.
 */
package unity;

import static org.junit.Assert.assertEquals;
import static unity.AppRun.clear;
import static unity.AppRun.count;
import static unity.AppRun.events;
import static unity.AppRun.idle;
import static unity.AppRun.unity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import os.sdk.ad.med.ad.AlMaxMgr;
import os.sdk.ad.med.listener.RewardVideoIsReadyCallback;

@RunWith(RobolectricTestRunner.class)
public class RewardedTest {
    /**
     * Calls are recorded in order, so the assertions check the sequence as well as the values.
     */
    private final List<String> readyCalls = new ArrayList<>();
    private final RewardVideoIsReadyCallback readyCallback = new RewardVideoIsReadyCallback() {
        @Override
        public void isReady(boolean isReady) {
            readyCalls.add("isReady " + isReady);
        }

        @Override
        public void rewardVideoReady() {
            readyCalls.add("rewardVideoReady");
        }
    };

    @Test
    public void unityGetsTheRewardOrTheLoadingWindowUntilAVideoLoads() throws Exception {
        SdkActivity activity = (SdkActivity) AppRun.launch().get();
        AlMaxMgr ads = AlMaxMgr.getsInstance(activity);

        clear();
        activity.AD_TYPE_V_SHOW(1);
        // Six seconds lets the video reach its end; the entry argument 1 shows up in the reward
        // event.
        idle(6_000);
        AppRun.closeAdWindow();
        assertEquals(Arrays.asList("AD_TYPE_V_OK "), unity());
        assertEquals(1, count(events(), "numbermerge_video_reward {entry=1}"));
        ads.isRewardVideoReady(readyCallback);
        idle(100);
        assertEquals(Arrays.asList("isReady true"), readyCalls);

        // the user closes the video before its end
        clear();
        activity.AD_TYPE_V_SHOW(1);
        // Closing after 4 seconds is before the end, so there is no reward and Unity gets F.
        idle(4_000);
        AppRun.closeAdWindow();
        idle(2_000);
        assertEquals(Arrays.asList("AD_TYPE_V_F "), unity());
        assertEquals(0, count(events(), "numbermerge_video_reward"));

        // no network: the reload after this show fails with -103 and waits for the network
        AppRun.network(activity, false);
        // This show uses up the loaded video, and the reload then fails while offline.
        activity.AD_TYPE_V_SHOW(2);
        idle(100);
        AppRun.closeAdWindow();
        idle(10_000);
        clear();
        readyCalls.clear();
        ads.isRewardVideoReady(readyCallback);
        activity.AD_TYPE_V_SHOW(3);
        idle(100);
        // Nothing is loaded, so the check answers false and the show opens the loading window.
        assertEquals(Arrays.asList("isReady false"), readyCalls);
        assertEquals(Arrays.asList("AD_TYPE_V_SHOW_L "), unity());
        AppRun.network(activity, true);
        idle(6_000);
        AppRun.closeAdWindow();
        // The network return reaches Unity first, then the loading window is cancelled and the
        // video plays through to OK.
        assertEquals(Arrays.asList("AD_TYPE_V_SHOW_L ", "RNS_Android 0", "AD_TYPE_V_SHOW_Cancal ", "AD_TYPE_V_OK "),
                unity());
        // The callback is told again once the video becomes ready.
        assertEquals(Arrays.asList("isReady false", "rewardVideoReady"), readyCalls);

        for (int type : new int[]{2, 5, 6}) {
            // Each of these types must stop the rewarded show: no Unity message and no trigger
            // event.
            ads.stopBannerAndInterstitial(true, type);
            clear();
            activity.AD_TYPE_V_SHOW(1);
            idle(100);
            assertEquals(0, unity().size());
            assertEquals(0, count(events(), "numbermerge_video_trigger_show"));
        }
    }
}
