/*
 * Keeps one AppLovin MAX rewarded ad loaded, shows it on request and reloads it after every close
 * or failure. load must run before show, checkReady or resumeShow, because they all use the
 * rewardedAd it creates, and load registers this manager as the listener whose callbacks drive the
 * rest. When show finds no ready ad, it raises loadToShow and a loading window; onAdLoaded later
 * hides that window and calls show again with the saved entry. Load failures retry after three
 * seconds, or wait for a connectivity broadcast when the code is -103. A reward earned during
 * playback is held in rewardPending and paid out only when the ad is hidden.
 */
package os.sdk.ad.med.ad.applovin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import os.sdk.ad.med.web.WebViewBridge;
import os.sdk.ad.med.ad.AdConfig.AdPlatform;
import os.sdk.ad.med.ad.AlMaxMgr;
import os.sdk.ad.med.analysis.AnalyzeMgr;
import os.sdk.ad.med.analysis.EventName;
import os.sdk.ad.med.listener.LoadingRewardVideoView;
import os.sdk.ad.med.listener.RewardVideoIsReadyCallback;
import os.sdk.ad.med.utils.ActivityUtils;
import os.sdk.ad.med.utils.JobSchedule;
import os.sdk.ad.med.utils.LogUtil;
import os.sdk.ad.med.utils.NetworkUtil;

public class RewardedAdMgr implements MaxRewardedAdListener {

    private static final String TAG = "AlMaxRewardedAdMgr";
    /**
     * Set by show when no ad is ready, and cleared by the next onAdLoaded, which then resumes the
     * show.
     */
    public static boolean loadToShow = false;
    private final Context context;
    private int errorCode = 0;
    private String adUnitId;
    private int entry;
    private String lastAdUnitId = "";
    /**
     * Set by onUserRewarded and consumed in onAdHidden, so the reward call fires after the ad
     * closes, at most once per display.
     */
    private boolean rewardPending = false;
    private MaxRewardedAd rewardedAd;
    private static volatile RewardedAdMgr instance;
    private NetworkReceiver receiver;
    /**
     * A callback that checkReady answered with false stays here with callbackPending true;
     * onAdLoaded then calls its rewardVideoReady once and clears both fields.
     */
    private static RewardVideoIsReadyCallback readyCallback;
    private static boolean callbackPending;


    private RewardedAdMgr(Context context) {
        this.context = context;
    }

    /**
     * The context from the first call is kept for the life of the process, and later contexts are
     * ignored. load casts it to Activity, so the first caller must pass an Activity.
     */
    public static RewardedAdMgr getInstance(Context context) {
        if (instance == null) {
            synchronized (RewardedAdMgr.class) {
                if (instance == null) {
                    instance = new RewardedAdMgr(context);
                }
            }
        }
        return instance;
    }

    public static void setReadyCallback(RewardVideoIsReadyCallback callback) {
        readyCallback = callback;
    }

    /**
     * entry is saved first so that the display and click events, and a deferred show through
     * resumeShow, all report the same entry.
     */
    public void show(int entry) {
        this.entry = entry;
        if (rewardedAd.isReady()) {
            LogUtil.e(TAG, "showRewardedAd: isReady");
            AlMaxMgr.causeAdLeavingApplication = true;
            AlMaxMgr.lastRewardPlayTime = new Date();
            rewardedAd.showAd();
        } else {
            LogUtil.e(TAG, "showRewardedAd: isNotReady");
            // Makes the next onAdLoaded call resumeShow, which hides the loading window and calls
            // show again.
            loadToShow = true;
            AnalyzeMgr.getSingleton().logEventAdFill("0", "2", "isNotReady",
                    adUnitId);
            // loading
            ((LoadingRewardVideoView) ActivityUtils.getMainActivity())
                    .showLoadingRewardVideoWindow();
            // The web view gets its own loading window through the bridge, but only while its
            // activity exists.
            if (ActivityUtils.getWebViewActivity() != null) {
                WebViewBridge.getInstance(context).invoke("showLoadingRewardVideoWindow");
            }
        }
    }

    /**
     * Replaces rewardedAd with the MAX instance for this unit and starts loading; results arrive
     * in this class's listener methods.
     */
    public void load(String adUnitId) {
        this.adUnitId = adUnitId;
        // Loading a reward video
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, (Activity) context);
        rewardedAd.setListener(this);
        // Load a reward video ad
        rewardedAd.loadAd();
    }

    /**
     * Resumes a deferred show only while a loading window is still visible, checking the native
     * window first and then the web one. If neither is showing, or the web window reports showing
     * but its activity is gone, it returns without calling show.
     */
    public void resumeShow() {
        if (((LoadingRewardVideoView) ActivityUtils.getMainActivity()).isShowing()) {
            LogUtil.d(TAG, "LoadingRewardVideoView Loading isShowing");
            ((LoadingRewardVideoView) ActivityUtils.getMainActivity())
                    .hideLoadingRewardVideoWindow();
        } else if (WebViewBridge.getInstance(context).query(
                "isShowing")) {
            LogUtil.d(TAG,
                    "WebLoadingRewardVideoView Loading isShowing");
            if (ActivityUtils.getWebViewActivity() == null) {
                return;
            }
            WebViewBridge.getInstance(context).invoke("hideLoadingRewardVideoWindow");
        } else {
            return;
        }
        show(entry);
    }

    @Override
    public void onAdLoaded(final MaxAd maxAd) {
        LogUtil.d(TAG,
                "AdREADY-->onAdLoaded: getAdUnitId:" + maxAd.getAdUnitId()
                        + "--getNetworkName:" + maxAd.getNetworkName());


        // Only a callback that checkReady left pending, because the ad was not ready then, is
        // told. It is dropped afterwards so it fires once.
        RewardVideoIsReadyCallback callback = readyCallback;
        if (callback != null && callbackPending) {
            callback.rewardVideoReady();
            callbackPending = false;
            readyCallback = null;
        }

        if (loadToShow) {
            LogUtil.d(TAG, "Loading loadToShow");
            loadToShow = false;
            resumeShow();
        }

        AnalyzeMgr.getSingleton().logEventAdFill("1", "2",
                maxAd.getNetworkName(), maxAd.getAdUnitId());

    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // Rewarded ad failed to load

        int errorCode = error.getCode();
        LogUtil.d(TAG, "onAdLoadFailed: adUnitId:" + adUnitId + "--->errorCode:" + errorCode);
        // Kept in fields because the delayed retry and the network receiver log them later.
        this.errorCode = errorCode;
        lastAdUnitId = adUnitId;
        AnalyzeMgr.getSingleton().logEventAdFill("0", "2",
                this.errorCode + "", lastAdUnitId);
        // -103: no network, wait for connectivity before reloading
        if (errorCode == -103) {
            // The receiver is registered once and stays registered, reloading on each connectivity
            // broadcast that finds a network.
            registerNetworkReceiver();
        } else {
            // Other failures retry after 3000 ms on a Handler tied to the calling thread's Looper.
            // Each failed retry schedules another, so reloads repeat every three seconds until one
            // succeeds.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    rewardedAd.loadAd();
                    AnalyzeMgr.getSingleton().logEventAdRequest("2",
                            RewardedAdMgr.this.errorCode + "", lastAdUnitId);
                }
            }, 3000);
        }

    }

    @Override
    public void onAdDisplayed(final MaxAd maxAd) {
        LogUtil.d(TAG,
                "onAdDisplayed: getAdUnitId:" + maxAd.getAdUnitId()
                        + "--getNetworkName:" + maxAd.getNetworkName());
        // One map feeds the ad-show, video-show and ad-source events. Type 2 is the value this
        // class uses in every fill and request log, while AdProxyGroup uses 1.
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("entry", String.valueOf(entry));
        maps.put("_Ad_TYPE", "2");
        maps.put("ad_source", maxAd.getNetworkName());
        maps.put("ad_id", maxAd.getAdUnitId());
        AnalyzeMgr.getSingleton().LogEvent(EventName.get_Ad_Show(), maps);
        AnalyzeMgr.getSingleton()
                .LogEvent(EventName.get_Video_Show(), maps);
        AnalyzeMgr.getSingleton().logEventAdSource(maxAd.getNetworkName(), maps);
    }

    @Override
    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
        // Rewarded ad failed to display. We recommend loading the next ad
        int errorCode = error.getCode();
        LogUtil.d(TAG,
                "onAdDisplayFailed:errorCode:" + errorCode + "--getAdUnitId:"
                        + maxAd.getAdUnitId() + "--getNetworkName:"
                        + maxAd.getNetworkName());

        AnalyzeMgr
                .getSingleton()
                .logEventAdFill("0", "2", errorCode + "", maxAd.getAdUnitId());

        // The error code and unit are stored only in the -103 case, for the receiver's request
        // log. Other codes reload at once, without the three-second delay used for load failures.
        if (errorCode == -103) {
            this.errorCode = errorCode;
            lastAdUnitId = maxAd.getAdUnitId();
            registerNetworkReceiver();
        } else {
            rewardedAd.loadAd();
            AnalyzeMgr.getSingleton().logEventAdRequest("2",
                    AdPlatform.APPLOVIN.getDisplayName(), maxAd.getAdUnitId());
        }
    }

    @Override
    public void onRewardedVideoStarted(final MaxAd maxAd) {
        LogUtil.d(TAG,
                "onRewardedVideoStarted:getAdUnitId:" + maxAd.getAdUnitId()
                        + "--getNetworkName:" + maxAd.getNetworkName());
    }

    @Override
    public void onRewardedVideoCompleted(final MaxAd maxAd) {
        LogUtil.d(TAG,
                "onRewardedVideoCompleted: getAdUnitId:" + maxAd.getAdUnitId()
                        + "--getNetworkName:" + maxAd.getNetworkName());
    }

    @Override
    public void onUserRewarded(final MaxAd maxAd, final MaxReward maxReward) {
        // Rewarded ad was displayed and user should receive the reward
        LogUtil.d(TAG,
                "onUserRewarded: getAdUnitId:" + maxAd.getAdUnitId()
                        + "--getNetworkName:" + maxAd.getNetworkName());
        rewardPending = true;
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("entry", String.valueOf(entry));
        AnalyzeMgr.getSingleton().LogEvent(EventName.get_Video_Reward(), maps);
    }

    @Override
    public void onAdClicked(final MaxAd maxAd) {
        LogUtil.d(TAG,
                "onAdClicked: getAdUnitId:" + maxAd.getAdUnitId()
                        + "--getNetworkName:" + maxAd.getNetworkName());
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("entry", String.valueOf(entry));
        maps.put("_Ad_TYPE", "2");
        maps.put("ad_source", maxAd.getNetworkName());
        maps.put("ad_id", maxAd.getAdUnitId());
        AnalyzeMgr.getSingleton().LogEvent(EventName.get_Ad_Click(), maps);

    }

    @Override
    public void onAdHidden(final MaxAd maxAd) {
        // rewarded ad is hidden. Pre-load the next ad.
        LogUtil.d(TAG,
                "onAdHidden: getAdUnitId:" + maxAd.getAdUnitId()
                        + "--getNetworkName:" + maxAd.getNetworkName());
        // The reward is paid before the close notice, and the flag is reset either way, so the
        // next display starts unrewarded.
        if (rewardPending) {
            AlMaxMgr.rewardedVidowReward();
        }
        rewardPending = false;
        AlMaxMgr.rewardedVideoClose();
        AnalyzeMgr.getSingleton().logEventAdRequest("2",
                AdPlatform.APPLOVIN.getDisplayName(), maxAd.getAdUnitId());
        // Preloads the next ad right away so a later show can find it ready.
        rewardedAd.loadAd();
    }

    /**
     * 网络状态的广播
     */
    public class NetworkReceiver extends BroadcastReceiver {
        /**
         * Runs for every connectivity broadcast while the receiver is registered and reloads
         * whenever a network is available. It does not unregister itself, so later broadcasts can
         * trigger further reloads.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String netWorkState;
            boolean hasNetWork = NetworkUtil.isNetworkAvailable(context);
            if (hasNetWork) {
                netWorkState = "Network is Connected";
                rewardedAd.loadAd();
                AnalyzeMgr.getSingleton().logEventAdRequest("2",
                        AdPlatform.APPLOVIN.getDisplayName(), lastAdUnitId);
            } else {
                netWorkState = "Network is not Connected";
            }

            LogUtil.i("NetWorkBroadcastReceiver", netWorkState);
        }
    }

    /**
     * Does nothing when no receiver is registered. Otherwise it unregisters through the stored
     * context, the one registerNetworkReceiver used, and clears the field so a later -103 failure
     * can register again.
     */
    public void unregisterNetworkReceiver(Context context) {
        if (receiver != null) {
            this.context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Runs on the UI thread through JobSchedule and replaces any earlier pending callback. The
     * callback gets isReady at once; if the ad is not ready, it stays stored with callbackPending
     * true so that onAdLoaded can follow up with rewardVideoReady. A null callback only clears the
     * stored one.
     */
    public void checkReady(final RewardVideoIsReadyCallback callback) {
        JobSchedule.postInUI(new Runnable() {
            @Override
            public void run() {
                setReadyCallback(callback);
                callbackPending = false;
                synchronized (RewardedAdMgr.class) {
                    if (callback == null) {
                        LogUtil.e("AdMgr",
                                "reward Video IsReady Callback is null  ... ");
                        return;
                    }
                    boolean isReady = rewardedAd.isReady();
                    callback.isReady(isReady);
                    if (!isReady) {
                        callbackPending = true;
                    } else {
                        readyCallback = null;
                    }
                }
            }
        });
    }


    /**
     * Registers at most one receiver for CONNECTIVITY_ACTION; repeated -103 failures reuse it.
     */
    public void registerNetworkReceiver() {
        if (receiver == null) {
            receiver = new NetworkReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(receiver, intentFilter);
        }
    }

}
