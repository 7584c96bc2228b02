/*
 * Stand-in for SafeDK (an ad-review SDK, not rebuilt here): its logger.
 */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
