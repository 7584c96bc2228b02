/*
 * Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): a full-screen interstitial.
 * Showing a ready ad opens its window (onAdDisplayed); a tap reports onAdClicked, closing it
 * onAdHidden. Showing one that is not ready reports onAdDisplayFailed. Every answer is on the main
 * looper.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private final StubAd ad;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        ad = new StubAd(adUnitId, MaxAdFormat.INTERSTITIAL, activity);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ad.load(listener, null);
    }

    public boolean isReady() {
        return ad.ready;
    }

    /**
     * The placement is ignored here, whereas the real SDK attaches it to the shown ad for
     * reporting.
     */
    public void showAd(String placement) {
        if (!ad.ready) {
            ad.post(() -> listener.onAdDisplayFailed(ad, StubAd.error(StubAd.NOT_READY, "Ad not ready")));
            return;
        }
        ad.ready = false;
        ad.post(() -> ad.openWindow(listener));
    }
}
