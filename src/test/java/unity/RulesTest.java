/*
 * Checks the pure rules with no activity launched. The phone language is chosen from the SIM
 * country first and the default locale second. Balance event names pad both numbers to three
 * digits. EU consent also follows the SIM, falling back to the locale when the SIM country is
 * empty.
 */
package unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unity.AppRun.events;

import android.app.Application;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.Locale;

import os.sdk.ad.med.utils.RegionUtils;
import os.sdk.usersource.usersourcesdk.AppsFlyer.AppsFlyerProxy;
import os.sdk.usersource.usersourcesdk.enums.PhoneLanguage;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the application's TelephonyManager, so the SIM country set here is what the app
     * reads.
     */
    private final ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));

    /**
     * Sets the SIM country and the default locale, then asks the proxy, so each call sees exactly
     * these two inputs.
     */
    private PhoneLanguage language(String sim, Locale locale) {
        phone.setSimCountryIso(sim);
        Locale.setDefault(locale);
        return AppsFlyerProxy.getsInstance().getPhoneLanguage();
    }

    @Test
    public void countryDecidesTheLanguageBeforeTheLocaleDoes() {
        // A known SIM country decides even against a different locale, and "us" gives LANG_OTH
        // despite a Japanese locale.
        assertEquals(PhoneLanguage.LANG_KR, language("kr", Locale.US));
        assertEquals(PhoneLanguage.LANG_JP, language("jp", Locale.KOREA));
        assertEquals(PhoneLanguage.LANG_PT, language("br", Locale.US));
        assertEquals(PhoneLanguage.LANG_OTH, language("us", Locale.JAPAN));
        // With an empty SIM the locale decides: Spanish in Argentina gives LANG_MX and Filipino in
        // Canada gives LANG_PH.
        assertEquals(PhoneLanguage.LANG_MX, language("", new Locale("es", "AR")));
        assertEquals(PhoneLanguage.LANG_PH, language("", new Locale("fil", "CA")));
        assertEquals(PhoneLanguage.LANG_OTH, language("", new Locale("sv", "SE")));
        // An unmatched locale still logs its language and country, plus the lucky event for
        // LANG_OTH.
        assertTrue(events().contains("numbermerge_lang_sv_ccSE_vc23"));
        assertTrue(events().contains("numbermerge_lucky_LANG_OTH"));
    }

    @Test
    public void balanceNamesArePaddedToThreeDigits() {
        AppsFlyerProxy.getsInstance().trackLuckBalance(3, 17.8f);
        AppsFlyerProxy.getsInstance().trackLuckBalance(12, 123.4f);
        AppsFlyerProxy.getsInstance().trackLuckBalance(100, 4.9f);
        // Worked pairs: 3 and 17.8 give 003_015, 12 and 123.4 give 012_120, and 100 and 4.9 give
        // 100_000.
        assertTrue(events().contains("numbermerge_luck_balance_003_015"));
        assertTrue(events().contains("numbermerge_luck_balance_012_120"));
        assertTrue(events().contains("numbermerge_luck_balance_100_000"));
    }

    @Test
    public void euConsentFollowsTheSimThenTheLocale() {
        phone.setSimCountryIso("de");
        assertTrue(RegionUtils.checkEUCountry(app));
        phone.setSimCountryIso("us");
        Locale.setDefault(Locale.FRANCE);
        // A non-EU SIM wins over a French locale.
        assertFalse(RegionUtils.checkEUCountry(app));
        phone.setSimCountryIso("");
        // With the SIM country empty, the locale decides: France counts as EU and the US does not.
        assertTrue(RegionUtils.checkEUCountry(app));
        Locale.setDefault(Locale.US);
        assertFalse(RegionUtils.checkEUCountry(app));
    }
}
