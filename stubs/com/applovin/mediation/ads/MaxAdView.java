/*
 * Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): a banner or MREC view. It
 * is a real View; while auto-refreshing it loads again every REFRESH_MS; a loaded ad that is
 * visible reports onAdDisplayed; a tap on a loaded ad reports onAdClicked.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    static final long REFRESH_MS = 10_000;
    private final StubAd ad;
    private MaxAdViewAdListener listener;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            loadAd();
            ad.main.postDelayed(this, REFRESH_MS);
        }
    };

    public MaxAdView(String adUnitId, Context context) {
        this(adUnitId, MaxAdFormat.BANNER, context);
    }

    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        super(context);
        ad = new StubAd(adUnitId, format, context);
        setOnClickListener(v -> {
            if (ad.ready) {
                listener.onAdClicked(ad);
            }
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ad.load(listener, () -> {
            if (getVisibility() == View.VISIBLE) {
                listener.onAdDisplayed(ad);
            }
        });
    }

    public void startAutoRefresh() {
        ad.main.removeCallbacks(refresh);
        ad.main.postDelayed(refresh, REFRESH_MS);
    }

    public void stopAutoRefresh() {
        ad.main.removeCallbacks(refresh);
    }

    /**
     * destroy here only stops the refresh timer; the real MaxAdView also releases the ad and its
     * resources.
     */
    public void destroy() {
        stopAutoRefresh();
    }

    @Override
    public void setVisibility(int visibility) {
        boolean appears = visibility == View.VISIBLE && getVisibility() != View.VISIBLE;
        super.setVisibility(visibility);
        if (appears && ad != null && ad.ready) {
            ad.post(() -> listener.onAdDisplayed(ad));
        }
    }
}
