/*
 * Queues a job on the main thread's message loop, so UI work can be started from any thread.
 */
package os.sdk.ad.med.utils;

import android.os.Handler;
import android.os.Looper;

public class JobSchedule {
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static void postInUI(Runnable job) {
        uiHandler.post(job);
    }
}
