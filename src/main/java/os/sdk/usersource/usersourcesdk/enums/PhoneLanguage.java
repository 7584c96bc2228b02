/*
 * A fixed set of language constants with no fields or behavior of their own.
 */
package os.sdk.usersource.usersourcesdk.enums;

public enum PhoneLanguage {
    LANG_KR,
    LANG_JP,
    LANG_DE,
    LANG_FR,
    LANG_RU,
    LANG_PT,
    LANG_ID,
    LANG_PH,
    LANG_MX,
    LANG_TH,
    LANG_VN,
    LANG_EG,
    LANG_TR,
    LANG_OTH
}
