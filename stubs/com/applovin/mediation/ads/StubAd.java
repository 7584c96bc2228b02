/*
 * Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): one ad unit's ad, shared by
 * the ad stand-ins. A load answers on the main looper, never inside the call: loaded while a
 * network is connected, else failed with -103 as the real SDK does. A full-screen ad shows as a
 * plain window over the activity until the user closes it.
 */
package com.applovin.mediation.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

class StubAd implements MaxAd {
    static final int NO_NETWORK = -103;
    static final int NOT_READY = -24;

    final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final MaxAdFormat format;
    private final Context context;
    boolean ready;

    StubAd(String adUnitId, MaxAdFormat format, Context context) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.context = context;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getNetworkName() {
        // This is always "AppLovin" here; the real SDK names the mediated network that actually
        // served the ad.
        return "AppLovin";
    }

    @Override
    public MaxAdFormat getFormat() {
        return format;
    }

    /**
     * Loads the ad; then runs afterLoad, if any, once the listener has heard of the load.
     */
    void load(final MaxAdListener listener, final Runnable afterLoad) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        final boolean connected = info != null && info.isConnected();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    ready = false;
                    listener.onAdLoadFailed(adUnitId, error(NO_NETWORK, "No network connection"));
                    return;
                }
                ready = true;
                listener.onAdLoaded(StubAd.this);
                if (afterLoad != null) {
                    afterLoad.run();
                }
            }
        });
    }

    /**
     * Opens the ad's full-screen window, on the main looper: a tap on it reports onAdClicked,
     * closing it (back) reports onAdHidden.
     */
    Dialog openWindow(final MaxAdListener listener) {
        Dialog window = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextSize(48);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF3949AB);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> listener.onAdClicked(this));
        window.setContentView(view);
        window.setOnDismissListener(dialog -> listener.onAdHidden(this));
        window.show();
        listener.onAdDisplayed(this);
        return window;
    }

    void post(Runnable callback) {
        main.post(callback);
    }

    static MaxError error(final int code, final String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }
        };
    }
}
