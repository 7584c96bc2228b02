/*
 * Stand-in for SafeDK (an ad-review SDK, not rebuilt here): the hook it adds to the application's
 * onCreate. There is nothing to review here.
 */
package com.safedk.android.internal;

import android.content.Context;

public class DexBridge {
    public static void appClassOnCreateBefore(Context context) {
    }
}
