/*
 * Reads the device language, and a country code that prefers telephony sources to the locale.
 */
package os.sdk.usersource.usersourcesdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class RegionUtils {

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * The upper-case country of the SIM, else of the network, else of the locale; never null.
     */
    public static String getCountry(Context context) {
        String country = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            country = tm.getSimCountryIso();
            if (TextUtils.isEmpty(country)) {
                // The network's country fills in when there is no SIM or the SIM reports no
                // country.
                country = tm.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Upper-casing with Locale.US turns "de" into "DE" whatever the device language.
        return country == null ? "" : country.toUpperCase(Locale.US);
    }
}
