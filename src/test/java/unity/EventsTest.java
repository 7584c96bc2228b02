/*
 * Calls the activity's Unity entry points and AppsFlyerProxy directly, and checks the AppsFlyer
 * events each produces. It covers pause and resume events, the timers counted from app start, and
 * the Facebook-install flag read at init. It ends by tearing down the proxy and ad manager. The
 * timer checks depend on the looper time already spent before them.
 */
package unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unity.AppRun.clear;
import static unity.AppRun.count;
import static unity.AppRun.events;
import static unity.AppRun.idle;

import android.app.Activity;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import os.sdk.ad.med.ad.AlMaxMgr;
import os.sdk.ad.med.analysis.AnalyzeMgr;
import os.sdk.usersource.usersourcesdk.AppsFlyer.AppsFlyerProxy;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @Test
    public void unityAndCallersEventsReachAppsFlyer() throws Exception {
        ActivityController<? extends Activity> app = AppRun.launch();
        SdkActivity activity = (SdkActivity) app.get();

        clear();
        // Expects two value events and one name carrying both numbers padded to three digits:
        // level 3 becomes 003, and balance 17.8 becomes 015.
        activity.PostBA_FI(3, 17.8f);
        assertEquals(Arrays.asList("numbermerge_luck_balance {balance=17.8}", "numbermerge_luck_balance_vc23 {balance=17.8}",
                "numbermerge_luck_balance_003_015"), events());

        clear();
        // The JSON text becomes the event's values: an empty string gives a bare name, and a JSON
        // null shows as "null".
        activity.SendEventM("level_up", "{\"k\":\"v\"}");
        activity.SendEventM("level_end", "");
        activity.SendEventM("level_fail", "{\"k\":null}");
        assertEquals(Arrays.asList("level_up {k=v}", "level_end", "level_fail {k=null}"), events());

        clear();
        AppsFlyerProxy.getsInstance().trackLevelPlay(5);
        assertEquals(Arrays.asList("numbermerge_level", "numbermerge_level_5", "numbermerge_level_vc23"), events());

        clear();
        app.pause();
        // Leaving logs the time value; returning logs app_resume.
        assertEquals(1, count(events(), "numbermerge_app_leave {time="));
        app.resume();
        assertTrue(events().contains("numbermerge_app_resume"));

        // the user and app-live timers, from the start of the app
        clear();
        // The user event is due 5 minutes after start, and app_live is first due at 30 minutes
        // with live=0.
        idle(5 * 60_000);
        assertEquals(1, count(events(), "numbermerge_user"));
        idle(25 * 60_000);
        assertEquals(1, count(events(), "numbermerge_app_live"));
        assertEquals(1, count(events(), "numbermerge_app_live {live=0}"));
        clear();
        idle(30 * 60_000);
        // The next 30 minutes raise the counter to live=1.
        assertEquals(1, count(events(), "numbermerge_app_live {live=1}"));

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        clear();
        // init is rerun so it sees the newly installed package; at launch, without it, the flag is
        // 0.
        AnalyzeMgr.getSingleton().init(RuntimeEnvironment.getApplication());
        assertTrue(events().contains("numbermerge_fb_install {install=1}"));

        AppsFlyerProxy.getsInstance().onDestory();
        AlMaxMgr.getsInstance(activity).onDestory();
    }
}
