/*
 * Logging starts off. setDebugLog flips one static flag that every writer checks on each call, so
 * a change applies to the very next message.
 */
package os.sdk.ad.med.utils;

import android.util.Log;

/**
 * Writes to android.util.Log only while debug logging is on.
 */
public class LogUtil {
    private static boolean debugLog = false;

    public static void setDebugLog(boolean isDebug) {
        debugLog = isDebug;
    }

    public static void d(String tag, String msg) {
        if (debugLog) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (debugLog) Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (debugLog) Log.e(tag, msg);
    }
}
