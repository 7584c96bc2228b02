/*
 * Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): a rewarded video, one per
 * ad unit. Showing a ready ad plays it through to the reward: onAdDisplayed,
 * onRewardedVideoStarted, onRewardedVideoCompleted, onUserRewarded, onAdHidden; showing one that
 * is not ready reports onAdDisplayFailed. Every answer is posted on the main looper.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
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
        ad.post(() -> listener.onAdDisplayed(ad));
        ad.post(() -> listener.onRewardedVideoStarted(ad));
        ad.post(() -> listener.onRewardedVideoCompleted(ad));
        ad.post(() -> listener.onUserRewarded(ad, new MaxReward() {
        }));
        ad.post(() -> listener.onAdHidden(ad));
    }
}
