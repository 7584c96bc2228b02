/*
 * Decides whether the device counts as in the EU or EEA, using a country code taken from the SIM
 * first and from the default locale otherwise.
 */
package os.sdk.ad.med.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class RegionUtils {
    // EU member states and the other EEA countries.
    private static final Set<String> EU_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO"));

    /**
     * The SIM's country decides; without a SIM country the locale's does.
     */
    public static boolean checkEUCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? null : tm.getSimCountryIso();
        // An empty or null SIM code falls back to the locale, as it does when there is no
        // telephony service. The locale's code can itself be empty, and then it matches no entry.
        if (Utils.StringEmptyOrNull(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Upper-casing with Locale.US keeps the match independent of the device language, so a SIM
        // code "de" is looked up as "DE".
        return EU_COUNTRIES.contains(country.toUpperCase(Locale.US));
    }
}
