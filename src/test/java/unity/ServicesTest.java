/*
 * Launches the activity and checks two Android services it drives. SEFU_MAIL starts a SENDTO mail
 * intent whose HTML body holds the message and device details. Vibrator hands its pattern and
 * repeat to the system vibrator, and stopVibrator cancels it.
 */
package unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void supportMailOpensWithTheDeviceDetails() throws Exception {
        SdkActivity activity = (SdkActivity) AppRun.launch().get();

        activity.SEFU_MAIL("help@example.com", "Support", "Order 7", "player1", "os.sdk.ad.med", "14");
        // The shadow keeps the intents the app started; this returns the mail intent.
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@example.com", mail.getDataString());
        assertEquals("Support", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_HTML_TEXT);
        // The message sits in a bold paragraph, followed by labelled lines for user, package, OS
        // version and device brand.
        assertTrue(body.contains("<p style=\"font-weight: bold;\">Order 7</p>"));
        assertTrue(body.contains("User ID: player1") && body.contains("PackageName: os.sdk.ad.med")
                && body.contains("OS Version: 14") && body.contains("Device Brand: "));
    }

    @Test
    public void vibratesThePatternUntilStopped() throws Exception {
        SdkActivity activity = (SdkActivity) AppRun.launch().get();
        ShadowVibrator vibrator = shadowOf(activity.getSystemService(Vibrator.class));
        activity.Vibrator(new long[]{0, 100, 50, 100}, -1);
        assertTrue(Arrays.equals(new long[]{0, 100, 50, 100}, vibrator.getPattern()));
        // -1 means the pattern plays once, as in the Android Vibrator API.
        assertEquals(-1, vibrator.getRepeat());
        activity.stopVibrator();
        // stopVibrator leaves the vibrator in the cancelled state.
        assertTrue(vibrator.isCancelled());
    }
}
