/*
 * Static queries about the app and the device: the debug flag, the app label, whether a string is
 * empty, the wall-clock time and whether one package is installed.
 */
package os.sdk.ad.med.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Utils {

    public static boolean isApkInDebug(Context context) {
        // FLAG_DEBUGGABLE reflects android:debuggable in the manifest, which debug builds set.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static boolean StringEmptyOrNull(String str) {
        // A string of only spaces counts as non-empty.
        return str == null || str.length() == 0;
    }

    public static long getCurrentTimes() {
        return System.currentTimeMillis();
    }

    /**
     * Whether the Facebook app is installed.
     */
    public static boolean isFacebookExist(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and the
            // catch turns that into false.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
