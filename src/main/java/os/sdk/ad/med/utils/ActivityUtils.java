/*
 * Keeps one static reference to the activity passed to init, and the getters read from it; init
 * must run before getVersionInfo, which reads the package through that activity.
 */
package os.sdk.ad.med.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Keeps the main activity, which the ad managers call back through its listener interfaces.
 */
public class ActivityUtils {
    /**
     * Null until init is called; each later call replaces it.
     */
    private static Activity mainActivity;

    public static void init(Activity activity) {
        mainActivity = activity;
    }

    public static Activity getMainActivity() {
        return mainActivity;
    }

    /**
     * This app has no web view activity, so there is never one to notify.
     */
    public static Activity getWebViewActivity() {
        return null;
    }

    /**
     * The versionName from the manifest, or "" when the package cannot be read.
     */
    public static String getVersionInfo() {
        try {
            // Flags 0 ask for no extra package data, only the basic PackageInfo that holds
            // versionName.
            return mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
