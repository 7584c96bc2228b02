/*
 * Checks that a non-organic conversion arriving before any activity exists is logged and stored at
 * once but reaches Unity only after launch. It then checks what the activity's Unity entry points
 * send. It also holds conversion, the map builder the other attribution tests share.
 */
package unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unity.AppRun.clear;
import static unity.AppRun.count;
import static unity.AppRun.events;
import static unity.AppRun.idle;
import static unity.AppRun.unity;

import com.appsflyer.AppsFlyerLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import os.sdk.usersource.usersourcesdk.AppsFlyer.AppsFlyerProxy;

@RunWith(RobolectricTestRunner.class)
public class AttributionTest {

    /**
     * Builds the map shape the listener receives; a null media source or campaign is stored as a
     * key with a null value, which is how an organic answer is modelled.
     */
    static Map<String, Object> conversion(String status, String mediaSource, String campaign) {
        Map<String, Object> data = new HashMap<>();
        data.put("af_status", status);
        data.put("media_source", mediaSource);
        data.put("campaign", campaign);
        return data;
    }

    @Test
    public void aNonOrganicInstallReachesUnityOnceTheActivityExists() throws Exception {
        // No activity has been launched yet, so the listener must already be registered during
        // application start.
        AppsFlyerLib.getInstance().getConversionListener()
                .onConversionDataSuccess(conversion("Non-organic", "applovin_int", "spring_sale_42"));
        idle(2_000);
        assertEquals(1, count(events(), "numbermerge_af_succ {af_success={"));
        assertEquals(1, count(events(), "numbermerge_af_succ_vc23 {"));
        assertTrue(events().contains("numbermerge_af_safe_channel {media_source=applovin_int}"));
        assertEquals("applovin_int", AppsFlyerProxy.getsInstance().getAFSuccessMap().get("media_source"));
        assertEquals("applovin_int@_@42", AppsFlyerProxy.getsInstance().getMediaSourceAndCampaign());
        // Nothing is sent to Unity while no activity exists.
        assertEquals(0, unity().size());

        SdkActivity activity = (SdkActivity) AppRun.launch().get();
        idle(5_000);
        // Launch replays the stored result, giving "Send_Somthing 1" and the buy-channel events.
        assertEquals(Arrays.asList("Send_Somthing 1"), unity());
        assertEquals(1, count(events(), "numbermerge_AWX_NoOrganic_1.1.5"));
        assertEquals(1, count(events(), "numbermerge_af_channel_buy"));

        clear();
        // Returns "0" and sends the stored channel string, then two language messages; here the
        // language resolves to LANG_OTH.
        assertEquals("0", activity.PostSomtingFromA());
        assertEquals(Arrays.asList("What_AF_From applovin_int@_@42", "RCD_MONEY LANG_OTH", "RCL_L LANG_OTH"), unity());
        assertEquals(1, count(events(), "numbermerge_AWX_LANG_OTH_1.1.5"));

        clear();
        // The returned version matches the suffix on the AWX events; this call resends only the
        // two language messages.
        assertEquals("1.1.5", activity.US_UNITY());
        assertEquals(Arrays.asList("RCD_MONEY LANG_OTH", "RCL_L LANG_OTH"), unity());
    }
}
