/*
 * Wraps one AppLovin MAX interstitial ad unit as an AdProxy inside an AdProxyGroup. The
 * constructor starts loading, then the group asks isReady and calls showAdAt. Load, show and click
 * results go back to the group with the index of the last show. A load is started again after each
 * close, after a display failure and after a load failure. A load failure retries after a 3 second
 * delay, while error code -103 waits until a connectivity broadcast finds the network available.
 * Static fields on AlMaxMgr record that an interstitial is on screen.
 */
package os.sdk.ad.med.ad.applovin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.Date;

import os.sdk.ad.med.web.WebViewBridge;
import os.sdk.ad.med.ad.AdConfig;
import os.sdk.ad.med.ad.AlMaxMgr;
import os.sdk.ad.med.ad.proxy.AdProxy;
import os.sdk.ad.med.ad.proxy.AdProxyGroup;
import os.sdk.ad.med.analysis.AnalyzeMgr;
import os.sdk.ad.med.listener.InterstitialAdCallback;
import os.sdk.ad.med.utils.ActivityUtils;
import os.sdk.ad.med.utils.LogUtil;
import os.sdk.ad.med.utils.NetworkUtil;

public class MaxInterstitialAdMgr extends AdProxy implements MaxAdListener {
    private MaxInterstitialAd interstitialAd;

    private NetworkReceiver networkReceiver;

    /**
     * Loading starts at construction, so the listener is set before loadAd to receive its result.
     */
    public MaxInterstitialAdMgr(Activity activity, AdProxyGroup proxyGroup, String unitId, int proxyIndex) {
        super(activity, proxyGroup, unitId, proxyIndex);
        platform = AdConfig.AdPlatform.APPLOVIN;
        LogUtil.e("AlMaxInterstitialAdMgr", "IsInstanced :unitId--->" + unitId + " ");
        interstitialAd = new MaxInterstitialAd(unitId, activity);
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public boolean isReady() {
        LogUtil.e("AlMaxInterstitialAdMgr", " show " + adUnitId);

        return interstitialAd.isReady();
    }

    @Override
    public void showAd() {

    }

    /**
     * Index from the last showAdAt call, reported to the group by the load, show and click
     * callbacks; it is 0 before any show.
     */
    private int showIndex;

    @Override
    public void showAdAt(int index) {
        LogUtil.i("AlMaxInterstitialAdMgr", "showAds index ---Interstital_Show_ID---> " + adUnitId);
        AlMaxMgr.videoType = AlMaxMgr.VideoType.Intertitial;
        // Set before showAd so that other code can tell the app is being left for an interstitial.
        AlMaxMgr.causeAdLeavingApplication = true;
        interstitialAd.showAd(adUnitId);
        showIndex = index;
        LogUtil.i("AlMaxInterstitialAdMgr", "showAds index -----> " + index);
    }

    @Override
    public void showAdNow() {
        LogUtil.i("AlMaxInterstitialAdMgr", "showAds---Interstital_Show_ID---> " + adUnitId);
        AlMaxMgr.videoType = AlMaxMgr.VideoType.Intertitial;
        AlMaxMgr.causeAdLeavingApplication = true;
    }

    /**
     * Last failure. The unit is kept for the network receiver's request log; the retry request
     * log takes the code that scheduled it.
     */
    private int errorCode = 0;
    private String failedAdUnitId = "";

    /**
     * new Handler() uses the Looper of the calling thread, so the delayed reload runs on the
     * thread that reported the failure.
     */
    private void retryLoad(int errorCode, final String unitId) {
        LogUtil.i("AlMaxInterstitialAdMgr", unitId + ":try again loadAd");
        if (errorCode == -103) {//Unable to receive network connection.
            registerNetworkReceiver();
        } else {
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            interstitialAd.loadAd();

                            AnalyzeMgr.getSingleton().logEventAdRequest(
                                    "1",
                                    String.valueOf(errorCode),
                                    unitId);
                        }
                    },
                    3000);
        }
    }

    public void registerNetworkReceiver() {
        // The receiver is created and registered at most once per instance; later -103 failures
        // reuse it.
        if (networkReceiver == null) {
            networkReceiver = new NetworkReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            activity.registerReceiver(networkReceiver, filter);
        }
    }

    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = "Network is not Connected";
            // Every connectivity broadcast that finds the network available starts another load,
            // not just the first one.
            if (NetworkUtil.isNetworkAvailable(context)) {
                msg = "Network is Connected";
                interstitialAd.loadAd();

                AnalyzeMgr.getSingleton().logEventAdRequest(
                        "1",
                        AdConfig.AdPlatform.APPLOVIN.getDisplayName(),
                        failedAdUnitId);
            }
            LogUtil.i("NetWorkBroadcastReceiver", msg);
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        LogUtil.d("AlMaxInterstitialAdMgr", "AdREADY-->onAdLoaded:" + "getAdUnitId:" + ad.getAdUnitId() + "--getNetworkName:" + ad.getNetworkName());
        // Passes the index of the last show, not of this load, to the group.
        group.onProxyLoaded(ad.getNetworkName(), ad.getAdUnitId(), showIndex);

        AnalyzeMgr.getSingleton().logEventAdFill(
                "1",
                "2",
                ad.getNetworkName(),
                ad.getAdUnitId()
        );//2 是插屏
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        int errorCode = error.getCode();
        LogUtil.d("AlMaxInterstitialAdMgr", "onAdLoadFailed: adUnitId:" + adUnitId + "--errorCode:" + errorCode);
        this.errorCode = errorCode;

        failedAdUnitId = adUnitId;

        AnalyzeMgr.getSingleton().logEventAdFill(
                "0",
                "2",
                String.valueOf(errorCode),
                adUnitId
        );//2 是插屏

        // For example, if the failed unit equals the first splash ad's id and
        // AlMaxMgr.sStopStartupInterstitial is set, no retry is scheduled and loading stops for
        // this unit.
        if (adUnitId.equals(AdConfig.getSplashAds().get(0).getAdId()) && AlMaxMgr.sStopStartupInterstitial) {
            LogUtil.i("AlMaxInterstitialAdMgr", "sStopStartupInterstitial stopLoad");
            return;
        }

        retryLoad(errorCode, adUnitId);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        // The main activity must implement InterstitialAdCallback, or the cast below throws
        // ClassCastException.
        LogUtil.d("AlMaxInterstitialAdMgr", "onAdDisplayed: " + "getAdUnitId:" + ad.getAdUnitId() + "--getNetworkName:" + ad.getNetworkName());

        ((InterstitialAdCallback) ActivityUtils.getMainActivity()).onInterstitialAdStarted();

        if (ActivityUtils.getWebViewActivity() != null) {
            WebViewBridge.getInstance(activity).sendEvent("onInterstitialAdDisplayed");
        }
        group.logAdShow(ad.getNetworkName(), ad.getAdUnitId(), showIndex);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        LogUtil.d("AlMaxInterstitialAdMgr", "onAdHidden: " + "getAdUnitId:" + ad.getAdUnitId() + "--getNetworkName:" + ad.getNetworkName());

        // The close time is stored on AlMaxMgr before the main activity is told the ad closed.
        AlMaxMgr.lastPlayTime = new Date();
        ((InterstitialAdCallback) ActivityUtils.getMainActivity()).onInterstitialAdClosed();

        // Starts loading the next ad right after a close so that isReady can become true again.
        interstitialAd.loadAd();

        AnalyzeMgr.getSingleton().logEventAdRequest(
                "1",
                AdConfig.AdPlatform.APPLOVIN.getDisplayName(),
                ad.getAdUnitId()
        );
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        LogUtil.d("AlMaxInterstitialAdMgr", "onAdClicked: " + "getAdUnitId:" + ad.getAdUnitId() + "--getNetworkName:" + ad.getNetworkName());

        group.logAdClick(ad.getNetworkName(), ad.getAdUnitId(), showIndex);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        int errorCode = error.getCode();
        LogUtil.d("AlMaxInterstitialAdMgr", "onAdDisplayFailed: " + "errorCode:" + errorCode+ "--getAdUnitId:" + ad.getAdUnitId() + "--getNetworkName:" + ad.getNetworkName());

        AnalyzeMgr.getSingleton().logEventAdFill(
                "0",
                "2",
                String.valueOf(errorCode),
                ad.getAdUnitId()
        );//2 是插屏
        // -103 uses the same network-wait path as a load failure; any other code reloads at once,
        // with no delay.
        if (errorCode == -103) {
            this.errorCode = errorCode;
            failedAdUnitId = ad.getAdUnitId();

            registerNetworkReceiver();

        } else {
            interstitialAd.loadAd();

            AnalyzeMgr.getSingleton().logEventAdRequest(
                    "1",
                    ad.getNetworkName(),
                    ad.getAdUnitId()
            );

        }
    }
}
