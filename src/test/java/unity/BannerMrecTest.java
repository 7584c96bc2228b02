/*
 * Checks the banner and MREC through the launched activity and AlMaxMgr. BS_SHOW shows the banner
 * and starts periodic reloads, and BO_OVER hides it and stops them. refreshBanner and
 * autoRefreshBanner act only while the banner is shown. Showing the MREC hides the banner until
 * the MREC is hidden again. A banner can also be created on another activity at a chosen position.
 */
package unity;

import static org.junit.Assert.assertEquals;
import static unity.AppRun.clear;
import static unity.AppRun.count;
import static unity.AppRun.events;
import static unity.AppRun.idle;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import os.sdk.ad.med.R;
import os.sdk.ad.med.ad.AlMaxMgr;

@RunWith(RobolectricTestRunner.class)
public class BannerMrecTest {

    /**
     * Clears first and counts names followed by " {", so each count covers only that window and
     * skips longer names sharing the prefix.
     */
    private static long loadsIn(long ms, String name) {
        clear();
        idle(ms);
        return count(events(), name + " {");
    }

    @Test
    public void bannerShowsHidesRefreshesAndGivesWayToTheMrec() throws Exception {
        SdkActivity activity = (SdkActivity) AppRun.launch().get();
        AlMaxMgr ads = AlMaxMgr.getsInstance(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is the first child of adContainer, added during launch.
        View banner = ((ViewGroup) content.findViewById(R.id.adContainer)).getChildAt(0);

        clear();
        activity.BS_SHOW();
        idle(100);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, count(events(), "numbermerge_ad_banner_show {"));
        assertEquals(1, count(events(), "numbermerge_ad_banner_show_al {"));
        banner.performClick();
        assertEquals(1, count(events(), "numbermerge_ad_banner_click {"));
        assertEquals(1, count(events(), "numbermerge_ad_banner_click_al {"));
        // shown by BS_SHOW, it keeps reloading
        assertEquals(3, loadsIn(30_000, "numbermerge_ad_banner_load_al"));

        activity.BO_OVER();
        assertEquals(View.GONE, banner.getVisibility());
        // The first 10 seconds after hiding are discarded because a reload already scheduled may
        // still fire; only the following 30 seconds must be silent.
        loadsIn(10_000, "numbermerge_ad_banner_load");
        assertEquals(0, loadsIn(30_000, "numbermerge_ad_banner_load"));
        // While hidden, neither a manual refresh nor restarting auto refresh loads anything.
        ads.refreshBanner();
        ads.autoRefreshBanner();
        assertEquals(0, loadsIn(30_000, "numbermerge_ad_banner_load"));

        activity.BS_SHOW();
        ads.refreshBanner();
        // A manual refresh after showing gives exactly one load and no periodic reloads.
        assertEquals(1, loadsIn(30_000, "numbermerge_ad_banner_load"));
        ads.autoRefreshBanner();
        // Auto refresh restores the one-per-10-seconds rhythm.
        assertEquals(3, loadsIn(30_000, "numbermerge_ad_banner_load"));

        ads.createMRECAd(activity);
        idle(100);
        View mrec = ((ViewGroup) content.findViewById(R.id.mrecContainer)).getChildAt(0);
        assertEquals(1, count(events(), "numbermerge_ad_mrec_load_al {"));
        clear();
        // Showing the MREC hides the banner; hideMaxMrecAd below brings the banner back.
        ads.showMaxMrecAd(false);
        idle(100);
        assertEquals(View.VISIBLE, mrec.getVisibility());
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(1, count(events(), "numbermerge_ad_mrec_show {"));
        mrec.performClick();
        assertEquals(1, count(events(), "numbermerge_ad_mrec_click_al {"));
        ads.hideMaxMrecAd();
        assertEquals(View.GONE, mrec.getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());

        // a caller's own activity, with the banner at the top
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        ads.createBannerAd(other, AlMaxMgr.AdBannerPos.Top);
        View top = other.findViewById(R.id.adContainer);
        // A bias of 0 pins the container to the top; a launch's default bottom banner has 1.
        assertEquals(0f, ((ConstraintLayout.LayoutParams) top.getLayoutParams()).verticalBias, 0f);
    }
}
