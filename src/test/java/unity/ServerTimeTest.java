/*
 * Points the app's time request at a MockWebServer and checks what GTFU_TIME sends to Unity. A
 * good answer is formatted in the default time zone, and every failure gives an empty value. The
 * request also carries the zone's short name.
 */
package unity;

import static org.junit.Assert.assertEquals;
import static unity.AppRun.clear;
import static unity.AppRun.unity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import os.sdk.usersource.usersourcesdk.utils.HttpUtil;

@RunWith(RobolectricTestRunner.class)
public class ServerTimeTest {
    private SdkActivity activity;

    /**
     * What Unity gets for GTFU_TIME; the answer comes from another thread.
     */
    private String serverTime() throws InterruptedException {
        clear();
        activity.GTFU_TIME();
        // Polls for up to 250 × 20 ms = 5 seconds, because the answer is delivered from another
        // thread.
        for (int i = 0; i < 250 && unity().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(1, unity().size());
        return unity().get(0);
    }

    @Test
    public void serverTimeReachesUnityInLocalFormOrEmpty() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        // Set before launch so the app's time requests go to the mock server.
        System.setProperty(HttpUtil.TIME_SERVER_PROPERTY, server.url("/time").toString());
        // Fixes the zone, so the expected text is the data timestamp shown in Seoul time and the
        // query says KST.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
        activity = (SdkActivity) AppRun.launch().get();

        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":1700000000000}"));
        assertEquals("GT_Android 2023-11-15 07:13:20", serverTime());
        assertEquals("/time?timeZone=KST", server.takeRequest().getPath());

        server.enqueue(new MockResponse().setBody("{\"code\":1,\"data\":1700000000000}"));
        // A nonzero code, missing data, an HTTP 500 with an HTML body, and a stopped server each
        // give "GT_Android " with nothing after it.
        assertEquals("GT_Android ", serverTime());
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        assertEquals("GT_Android ", serverTime());
        server.enqueue(new MockResponse().setResponseCode(500).setBody("<html>error</html>"));
        assertEquals("GT_Android ", serverTime());
        server.shutdown();
        assertEquals("GT_Android ", serverTime());
    }
}
