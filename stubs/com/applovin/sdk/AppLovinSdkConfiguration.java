/*
 * Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): the configuration handed
 * to the initialisation listener. No consent dialog is known to apply.
 */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    public enum ConsentDialogState {
        UNKNOWN
    }

    /**
     * This is always UNKNOWN here; the real SDK can also report APPLIES or DOES_NOT_APPLY.
     */
    public ConsentDialogState getConsentDialogState() {
        return ConsentDialogState.UNKNOWN;
    }
}
