/*
 * Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): a rewarded video, one per
 * ad unit. Showing a ready ad opens its window (onAdDisplayed, onRewardedVideoStarted); after
 * PLAY_MS of app time with the window open, onRewardedVideoCompleted and onUserRewarded. A tap
 * reports onAdClicked, closing it onAdHidden. Showing one that is not ready reports
 * onAdDisplayFailed. Every answer is on the main looper.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.Dialog;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final long PLAY_MS = 5000;
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();
    private final StubAd ad;
    private MaxRewardedAdListener listener;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        ad = new StubAd(adUnitId, MaxAdFormat.REWARDED, activity);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd rewardedAd = instances.get(adUnitId);
        if (rewardedAd == null) {
            rewardedAd = new MaxRewardedAd(adUnitId, activity);
            instances.put(adUnitId, rewardedAd);
        }
        return rewardedAd;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ad.load(listener, null);
    }

    public boolean isReady() {
        return ad.ready;
    }

    public void showAd() {
        if (!ad.ready) {
            ad.post(() -> listener.onAdDisplayFailed(ad, StubAd.error(StubAd.NOT_READY, "Ad not ready")));
            return;
        }
        ad.ready = false;
        ad.post(() -> {
            Dialog window = ad.openWindow(listener);
            listener.onRewardedVideoStarted(ad);
            ad.main.postDelayed(() -> {
                if (window.isShowing()) {
                    listener.onRewardedVideoCompleted(ad);
                    // The reward handed over has no label or amount here, unlike the real SDK,
                    // whose reward carries both from the ad unit's settings.
                    listener.onUserRewarded(ad, new MaxReward() {
                    });
                }
            }, PLAY_MS);
        });
    }
}
