/*
 * Plays the attribution server by calling the conversion listener AppsFlyerLib holds once the app
 * is up, and checks what reaches Unity and AppsFlyer. The expected outcomes are: an organic answer
 * reports 0 at once; a non-organic one stores its media source joined by "@_@" to the campaign's
 * last underscore-separated part; a safe channel also logs an event and reports 1; and reporting
 * waits while the activity is paused. The blocks run in order and each relies on the proxy state
 * left by the one before.
 */
package unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static unity.AppRun.clear;
import static unity.AppRun.count;
import static unity.AppRun.events;
import static unity.AppRun.idle;
import static unity.AppRun.unity;
import static unity.AttributionTest.conversion;

import android.app.Activity;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import os.sdk.usersource.usersourcesdk.AppsFlyer.AppsFlyerProxy;

@RunWith(RobolectricTestRunner.class)
public class AttributionRulesTest {

    @Test
    public void channelsAreMatchedStoredAndHeldWhilePaused() throws Exception {
        ActivityController<? extends Activity> app = AppRun.launch();
        // Fetched after launch, because the listener is registered by the app during startup.
        AppsFlyerConversionListener server = AppsFlyerLib.getInstance().getConversionListener();
        AppsFlyerProxy proxy = AppsFlyerProxy.getsInstance();

        clear();
        server.onConversionDataSuccess(conversion("Organic", null, null));
        assertEquals(Arrays.asList("Send_Somthing 0"), unity());
        assertEquals(1, count(events(), "numbermerge_AWX_Organic_1.1.5"));
        // An organic answer leaves the success map unset.
        assertNull(proxy.getAFSuccessMap());

        // not a safe channel; a campaign of underscores has no last part; paused, the channel waits
        app.pause();
        clear();
        // "___" has no last part after splitting on underscores, so the stored value ends in "@_@"
        // with nothing after it.
        server.onConversionDataSuccess(conversion("Non-organic", "facebook_ads", "___"));
        idle(5_000);
        assertEquals(0, count(events(), "numbermerge_af_safe_channel"));
        assertEquals("facebook_ads@_@", proxy.getMediaSourceAndCampaign());
        assertEquals(0, unity().size());
        app.resume();
        idle(5_000);
        // The channel held during the pause is reported only after resume plus idling.
        assertEquals(Arrays.asList("Send_Somthing 0"), unity());

        clear();
        // "abc_spring_42" keeps its last part, 42, and this media source counts as a safe channel,
        // so Unity gets 1.
        server.onConversionDataSuccess(conversion("Non-organic", "Mintegral_int", "abc_spring_42"));
        idle(5_000);
        assertEquals(1, count(events(), "numbermerge_af_safe_channel {media_source=Mintegral_int}"));
        assertEquals("Mintegral_int@_@42", proxy.getMediaSourceAndCampaign());
        assertEquals(Arrays.asList("Send_Somthing 1"), unity());

        clear();
        server.onConversionDataFail("timeout");
        assertEquals(Arrays.asList("numbermerge_af_fail {af_fail=timeout}"), events());

        // onDestory ends a running repeat and the listener
        app.pause();
        server.onConversionDataSuccess(conversion("Non-organic", "vungle_int", "c_1"));
        // onDestory runs while a non-organic report is still pending; afterwards nothing reaches
        // Unity and the listener is unset.
        proxy.onDestory();
        app.resume();
        clear();
        idle(5_000);
        assertEquals(0, unity().size());
        assertNull(AppsFlyerLib.getInstance().getConversionListener());
    }
}
