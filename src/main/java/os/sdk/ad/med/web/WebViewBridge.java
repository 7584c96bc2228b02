/*
 * A lazily created singleton. Its send and invoke calls only write debug logs, and its query
 * reports false while ActivityUtils has no web view activity.
 */
package os.sdk.ad.med.web;

import android.content.Context;

import os.sdk.ad.med.utils.ActivityUtils;
import os.sdk.ad.med.utils.LogUtil;

/**
 * The bridge to a web view activity's page. This app has no web view activity
 * (ActivityUtils.getWebViewActivity() is always null), so there is no page to reach.
 */
public class WebViewBridge {
    private static final String TAG = "WebViewBridge";
    private static WebViewBridge instance;

    /**
     * The context argument is not used; synchronized keeps two threads from each creating an
     * instance.
     */
    public static synchronized WebViewBridge getInstance(Context context) {
        if (instance == null) {
            instance = new WebViewBridge();
        }
        return instance;
    }

    public void sendEvent(String name) {
        LogUtil.d(TAG, "sendEvent " + name);
    }

    public void invoke(String name) {
        LogUtil.d(TAG, "invoke " + name);
    }

    /**
     * Nothing of the page can be showing while no web view activity exists.
     */
    public boolean query(String name) {
        // The name is ignored; the answer depends only on whether a web view activity exists.
        return ActivityUtils.getWebViewActivity() != null;
    }
}
