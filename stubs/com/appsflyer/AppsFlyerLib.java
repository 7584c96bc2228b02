/*
 * Stand-in for the AppsFlyer SDK (the attribution service, not rebuilt here). logEvent writes the
 * event and its values to the log under the tag "AppsFlyer". It keeps the conversion listener it
 * was given, so that a run can deliver conversion data as the attribution server would; it never
 * invents conversion data itself.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    public static final String TAG = "AppsFlyer";
    private static AppsFlyerLib instance;
    private AppsFlyerConversionListener conversionListener;

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public void setHost(String hostPrefix, String hostName) {
        Log.d(TAG, "host " + hostPrefix + hostName);
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        conversionListener = listener;
        return this;
    }

    /**
     * This only logs here; the real AppsFlyerLib reports the launch to the attribution server.
     */
    public void start(Context context) {
        Log.d(TAG, "start");
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        conversionListener = listener;
    }

    public void unregisterConversionListener() {
        conversionListener = null;
    }

    /**
     * The listener the attribution server's answer goes to, or null after unregistering.
     */
    public AppsFlyerConversionListener getConversionListener() {
        return conversionListener;
    }

    /**
     * This only logs here; the real SDK sends the event to the attribution server.
     */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, eventValues == null ? eventName : eventName + " " + eventValues);
    }
}
