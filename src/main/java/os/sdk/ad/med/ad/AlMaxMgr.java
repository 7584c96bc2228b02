/*
 * Singleton front end for ads served through AppLovin MAX. init takes the parsed AdConfig lists,
 * starts the SDK, requests rewarded ads and creates three interstitial proxies whose list
 * positions follow scene values. Interstitial show calls then pass through canShowInterstitialAd,
 * which combines the organic flag, the stop-type code and cooldown timestamps kept in static Date
 * fields. Banner, MREC and rewarded work goes to their own managers, and static reward callbacks
 * forward events to the main activity and a web bridge. Call init first, since most methods do
 * nothing until it has run.
 */
package os.sdk.ad.med.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import os.sdk.ad.med.ad.applovin.MaxBannerAdMgr;
import os.sdk.ad.med.ad.applovin.MaxMrecAdMgr;
import os.sdk.ad.med.ad.applovin.RewardedAdMgr;
import os.sdk.ad.med.ad.proxy.AdProxyGroup;
import os.sdk.ad.med.ad.scene.AdScene;
import os.sdk.ad.med.analysis.AnalyzeMgr;
import os.sdk.ad.med.analysis.EventName;
import os.sdk.ad.med.listener.RewardVideoCallback;
import os.sdk.ad.med.listener.RewardVideoIsReadyCallback;
import os.sdk.ad.med.utils.ActivityUtils;
import os.sdk.ad.med.utils.JobSchedule;
import os.sdk.ad.med.utils.LogUtil;
import os.sdk.ad.med.utils.RegionUtils;
import os.sdk.ad.med.web.WebViewBridge;

public class AlMaxMgr {

    public enum VideoType {
        Intertitial,
        Incentivized
    }

    public static VideoType videoType;

    private static final String TAG = "AlMaxMgr";
    /**
     * Filled by init in the order splash, resume, gameend, so positions 0, 1 and 2 are the scene
     * values realShowMaxInterstitialAd indexes with. The list is static and appended to on every
     * init call.
     */
    private static List<InterstitialProxy> interstitialProxies = new ArrayList<>();

    /**
     * Set at the start of init. Most show, hide and refresh methods return at once while it is
     * false.
     */
    private static boolean inited;
    private static Context mContext;
    /**
     * Starts true, so the first resume check after startup consumes it and returns false. Setting
     * it true again skips the next resume interstitial once.
     */
    public static boolean causeAdLeavingApplication=true;
    public static boolean sStopStartupInterstitial=false;

    private static volatile AlMaxMgr mInstance;

    /**
     * AdInitTime is set by init and cleared once the gameend first-show delay has passed. This
     * class only reads and clears the other three: each is nulled as soon as its cooldown check
     * passes, so that check is skipped until the field is set again.
     */
    public static Date AdInitTime;
    public static Date lastPlayTime;
    public static Date lastRewardPlayTime;
    public static Date lastResumePlayTime;

    /**
     * Blocks every interstitial scene when true, and is changed only through
     * setOrganicBlockInterstitial.
     */
    private boolean mIsOrganic = false;
    // 0: nothing stopped; 1: interstitial; 2: reward; 3: banner;
    // 4: banner + interstitial; 5: interstitial + reward; 6: reward + banner
    private int mStopAdType = 0;
    /**
     * Cooldowns in seconds, compared with millisecond differences after multiplying by 1000. They
     * give the gap required after a reward video, between gameend interstitials, and between
     * resume interstitials. mGameendFirstShowDelay is the wait after init before the first gameend
     * interstitial and defaults to 0.
     */
    private int mIntervalToVideointerval = 60;
    private int mIntervalInterval = 60;
    private int mResumeIntervalInterval = 60;
    private int mGameendFirstShowDelay = 0;

    /**
     * Double-checked locking keeps only the first context. init casts that context to Activity, so
     * the first caller must pass an Activity.
     */
    public static AlMaxMgr getsInstance(Context context) {
        if (mInstance == null) {
            synchronized (AlMaxMgr.class) {
                if (mInstance == null) {
                    mInstance = new AlMaxMgr(context);
                }
            }
        }
        return mInstance;
    }

    private AlMaxMgr(Context context) {
        mContext = context;
    }

    /**
     * Organic users and stop types 1, 4 and 5 block every scene. After that, Resume and NextLevel
     * get their cooldown checks and any other scene passes.
     */
    private boolean canShowInterstitialAd(int adType) {
        if(mIsOrganic){
            LogUtil.d(TAG,"canShowInterstitialAd:false:1");
            return false;
        }
        if(mStopAdType == 1 || mStopAdType == 4 || mStopAdType == 5){
            LogUtil.d(TAG,"canShowInterstitialAd:false:1");
            return false;
        }
        LogUtil.d(TAG,"canShowInterstitialAd:true:1");
        if (adType == AdScene.Resume.getValue()) {
            //================ resume ================
            if(causeAdLeavingApplication){
                causeAdLeavingApplication = false;
                return false;
            }
            if (lastResumePlayTime == null) {
                return true;
            }
            // With the default 60 s, a resume ad shown 45 s ago gives diff 45000, which is not
            // above 60000, so the ad is refused. At 61 s the timestamp is cleared and the ad is
            // allowed.
            final Date now = new Date();
            long diff = now.getTime() - lastResumePlayTime.getTime();
            LogUtil.d(TAG, "Interstitial Resume cd time:" + diff / 1000);
            if (diff > mResumeIntervalInterval * 1000) {
                lastResumePlayTime = null;
            } else {
                LogUtil.d(TAG, "Interstitial Resume cd is not allowed");
                return false;
            }
            return true;

        } else if (adType == AdScene.NextLevel.getValue()) {
            //================ gameEnd ================
            boolean isInitTimeAllow = true;
            // The first-show delay is measured from init: with mGameendFirstShowDelay 30 and init
            // 10 s ago, the gameend ad is refused. Once the delay has passed, AdInitTime is
            // nulled, so this check does not run again until init sets it.
            if (AdInitTime != null) {
                final Date now = new Date();
                long diff = now.getTime() - AdInitTime.getTime();
                LogUtil.d(TAG, "initFirstShowDelay:" + diff / 1000);
                if (diff > mGameendFirstShowDelay * 1000) {
                    isInitTimeAllow = true;
                } else {
                    isInitTimeAllow = false;
                }
                if (!isInitTimeAllow) {
                    LogUtil.d(TAG, "FirstShowDelay is not allowed");
                    return false;
                } else {
                    AdInitTime = null;
                }
            }


            // With no recent reward video, or with the reward gap set to 0, only the interstitial
            // cooldown applies.
            if (lastRewardPlayTime == null || mIntervalToVideointerval == 0) {
                //================ gameEnd interstitial ================
                if (lastPlayTime != null) {
                    final Date now = new Date();
                    long diff = now.getTime() - lastPlayTime.getTime();
                    LogUtil.d(TAG, "Interstitial cd time:" + diff / 1000);
                    if (diff > mIntervalInterval * 1000) { //1s = 1000ms
                        lastPlayTime = null;
                    } else {
                        LogUtil.d(TAG, "Interstitial cd is not allowed");
                        return false;
                    }
                }
                return isInitTimeAllow;
            }

            //================ reward ================
            final Date now = new Date();
            long diff = now.getTime() - lastRewardPlayTime.getTime();
            LogUtil.d(TAG, "Reward cd time:" + diff / 1000);
            boolean isAllowedBetweenVideoInterval;
            if (diff > mIntervalToVideointerval * 1000) { //second to ms
                isAllowedBetweenVideoInterval = true;
            } else {
                isAllowedBetweenVideoInterval = false;
            }
            if (isAllowedBetweenVideoInterval) {
                lastRewardPlayTime = null;
            } else {
                LogUtil.d(TAG, "Reward cd is not allowed");
                return false;
            }

            //================ gameEnd inter ================
            if (lastPlayTime != null) {
                long diff1 = now.getTime() - lastPlayTime.getTime();
                LogUtil.d(TAG, "Interstitial cd time:" + diff1 / 1000);
                if (diff1 > mIntervalInterval * 1000) { //second to ms
                    lastPlayTime = null;
                } else {
                    LogUtil.d(TAG, "Interstitial cd is not allowed");
                    return false;
                }
            }
            return isAllowedBetweenVideoInterval;
        } else {
            return true;
        }
    }

    /**
     * AdConfig.init uses whatever AdConfig.loadAdInfo already parsed; with nothing loaded, every
     * list is empty and no ads are requested. A stop type set through stopBannerAndInterstitial
     * before this call keeps rewarded or interstitial loading from starting.
     */
    public void init(boolean isDebug) {
        LogUtil.setDebugLog(isDebug);
        inited = true;

        Log.d(TAG, "BUILD: ad.med-v1.6.1-gitbd6877e-s2022-09-20 15:33");

        AdConfig.getInstance(mContext).init(mContext.getApplicationContext(), isDebug);

        AppLovinSdk.getInstance(mContext).setMediationProvider("max");
        // The callback only records consent as granted when RegionUtils reports an EU country. The
        // ad loading below starts without waiting for it.
        AppLovinSdk.initializeSdk(mContext, new AppLovinSdk.SdkInitializationListener(){
            @Override public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                LogUtil.d(TAG,"initializeSdk--getConsentDialogState-->"+configuration.getConsentDialogState());
                if(RegionUtils.checkEUCountry(mContext)){
                    AppLovinPrivacySettings.setHasUserConsent(true,mContext);
                    LogUtil.d(TAG,"AppLovinPrivacySettings-->setHasUserConsent:"+true);
                }
            }
        });

        if(mStopAdType != 2 && mStopAdType != 5 && mStopAdType != 6){
            createRewardedAd();
        }
        if(mStopAdType != 1 && mStopAdType != 4 && mStopAdType != 5){
            // The proxies are created with showNow false, so none shows on creation. AdInitTime
            // starts the gameend first-show clock only when interstitials are enabled.
            InterstitialProxy gameend = new InterstitialProxy((Activity) mContext, AdConfig.getGameendAds(), false);
            InterstitialProxy resume = new InterstitialProxy((Activity) mContext, AdConfig.getResumeAds(), false);
            InterstitialProxy splash = new InterstitialProxy((Activity) mContext, AdConfig.getSplashAds(), false);
            interstitialProxies.add(splash);
            interstitialProxies.add(resume);
            interstitialProxies.add(gameend);

            AdInitTime = new Date();
        }
    }

    /**
     * Runs the gate, then logs two trigger events with _Ad_TYPE 1, then uses index as a position
     * in interstitialProxies. An index at or beyond the list size, as when interstitials were
     * never created, only logs that the ad is not ready.
     */
    public void realShowMaxInterstitialAd(final int index, final boolean showWhenLoad) {
        if (!inited) return;

        LogUtil.e(TAG, " showInterstitialAd category " + index);
        if (!canShowInterstitialAd(index)) return;

        Map event = new HashMap();
        event.put("entry", String.valueOf(index));
        event.put("_Ad_TYPE", "1");
        AnalyzeMgr.getSingleton().LogEvent(EventName.get_Ad_Trigger_Show(), event);
        AnalyzeMgr.getSingleton().LogEvent(EventName.get_Interstitia_Trigger_Show(), event);

        if (interstitialProxies.size() > index) {
            EventName.setInterstitial_Place_Index(index);
            int place = index;
            //if there are no resume ads, a resume request uses the gameend proxy (index 2)
            if (AdConfig.getResumeAds().size() == 0) {
                LogUtil.d(TAG, "realShowMaxInterstitialAd: getResumeAdIds == null");
                if (index == AdScene.Resume.getValue()) {
                    place = AdScene.NextLevel.getValue();
                    // The analytics place index keeps reporting Resume even though the gameend
                    // proxy does the showing.
                    EventName.setInterstitial_Place_Index(AdScene.Resume.getValue());
                }
            }

            final int proxyIndex = place;
            // Showing runs on the UI thread. When tryShow returns false, the request is handed to
            // the proxy through setPendingShow, which receives true only for the SplashEnd scene.
            JobSchedule.postInUI(new Runnable() {
                @Override
                public void run() {
                    InterstitialProxy interstitialProxy = interstitialProxies.get(proxyIndex);
                    if (!interstitialProxy.tryShow(proxyIndex)) {
                        interstitialProxy.setPendingShow(showWhenLoad);
                    }
                }
            });
        } else {
            LogUtil.e("ad inter", " " + index + " is not ready");
        }
    }

    /**
     * Starts one load per configured reward ad id and logs each request with type 2; an empty list
     * requests nothing.
     */
    public void createRewardedAd(){
        List<AdItem> rewardAds = AdConfig.getRewardAds();
        for (AdItem ad: rewardAds) {
            RewardedAdMgr.getInstance(mContext).load(ad.getAdId());

            AnalyzeMgr.getSingleton().logEventAdRequest("2", ad.getAdPlatform(), ad.getAdId());
        }
    }

    /**
     * Uses only the first banner entry, placed at the bottom. An empty list or blank id returns
     * silently, and stop types 3, 4 and 6 block loading.
     */
    public void createBannerAd(Activity context) {
        List<AdItem> bannerAds =  AdConfig.getBannerAds();

        if(null == bannerAds || bannerAds.size() == 0){
            return;
        }
        AdItem bannerAd = bannerAds.get(0);

        if(null == bannerAd || TextUtils.isEmpty(bannerAd.getAdId())){
            return;
        }

        LogUtil.i(TAG, "create banner ad ");

        if(mStopAdType == 3 || mStopAdType == 4 || mStopAdType == 6){
            return;
        }

        MaxBannerAdMgr.getInstance(mContext).loadBanner(context, AdBannerPos.Bottom, bannerAd.getAdId());
    }

    /**
     * Same checks as the overload above, with a position chosen by the caller.
     */
    public void createBannerAd(Activity context, AdBannerPos pos) {
        List<AdItem> bannerAds = AdConfig.getBannerAds();
        if(null == bannerAds || bannerAds.size() == 0){
            return;
        }
        AdItem bannerAd = bannerAds.get(0);
        if(null == bannerAd || TextUtils.isEmpty(bannerAd.getAdId())){
            return;
        }

        LogUtil.i(TAG, "create banner ad ");

        if(mStopAdType == 3 || mStopAdType == 4 || mStopAdType == 6){
            return;
        }

        MaxBannerAdMgr.getInstance(mContext).loadBanner(context, pos, bannerAd.getAdId());
    }

    /**
     * Uses the first MREC entry only; unlike banners, no stop type blocks it.
     */
    public void createMRECAd(Activity context) {
        List<AdItem> mrecAdConfigs = AdConfig.getMrecAds();

        if(null == mrecAdConfigs || mrecAdConfigs.size() == 0){
            return;
        }
        AdItem mrecAd = mrecAdConfigs.get(0);

        if(null == mrecAd || TextUtils.isEmpty(mrecAd.getAdId())){
            return;
        }

        LogUtil.i(TAG, "create mrec ad ");

        MaxMrecAdMgr.getInstance(mContext).loadMrec(context, mrecAd.getAdId());
    }

    /**
     * Ignored when isStop is false, so passing true with 0 is the way to lift all stops. Banner
     * stop types hide the current banner at once. Interstitial and reward stops take effect
     * through the gates at the next show or init.
     */
    public void stopBannerAndInterstitial(boolean isStop, int stopAdType){
        LogUtil.d(TAG,"stopBannerAndInterstitial:"+isStop + "==stopAdType:" + stopAdType);
        if(!isStop){
            return;
        }
        mStopAdType = stopAdType;
        if(mStopAdType == 3 || mStopAdType == 4  || mStopAdType == 6){
            MaxBannerAdMgr.getInstance(mContext).hide();
        }
    }

    //blocks the interstitial requested at SplashEnd
    public void stopStartupInterstitial(){
        sStopStartupInterstitial=true;
    }

    public void setEventVersion(String eventVersion) {
        EventName.setEventVersion("_" + eventVersion);
    }

    /**
     * Only the SplashEnd scene sets showWhenLoad, and stopStartupInterstitial drops that scene
     * entirely.
     */
    public void showMaxInterstitialAd(final int index) {
        boolean showWhenLoad = false;
        if (index == AdScene.SplashEnd.getValue()) {
            if(sStopStartupInterstitial){
                LogUtil.i(TAG,"sStopStartupInterstitial stopShow");
                return;
            }
            showWhenLoad = true;
        }
        realShowMaxInterstitialAd(index,showWhenLoad);

    }

    /**
     * Both values are seconds. With interval 30, an interstitial shown 20 s ago blocks the next
     * gameend one.
     */
    public void
    setInterstitialInterval(int interval, int gameendFirstShowDelay){
        mIntervalInterval = interval;
        mGameendFirstShowDelay = gameendFirstShowDelay;
    }

    /**
     * Setting 0 makes the gameend gate skip the reward-video gap entirely.
     */
    public void setInterstitialIntervalToVideo(int intervalToVideo){
        mIntervalToVideointerval = intervalToVideo;
    }

    /**
     * Has effect only after init and with isBlock true; otherwise mIsOrganic keeps its value.
     * Lifting a block therefore needs isBlock true with isOrganic false.
     */
    public void setOrganicBlockInterstitial(boolean isBlock,boolean isOrganic){
        if(!inited || !isBlock){
            LogUtil.d(TAG,"setOrganicBlockInterstitial:false");
            return;
        }
        LogUtil.d(TAG,"setOrganicBlockInterstitial:true");
        mIsOrganic = isOrganic;
    }

    //calling even when SDK is not initialized yet
    public void onResume() {
        AnalyzeMgr.onAppResume();
        if (inited) {
            // The resume scene routes through the resume branch of the gate.
            showMaxInterstitialAd(AdScene.Resume.getValue());
        }
    }

    /**
     * Unlike onResume, the pause event is logged only after init.
     */
    public void onPause(Context context) {
        if (!inited) return;
        AnalyzeMgr.onAppPause();

    }

    /**
     * Unregisters the rewarded network receiver, then calls init with the stored context on each
     * interstitial proxy; the list itself is kept.
     */
    public void onDestory() {
        RewardedAdMgr.getInstance(mContext).unregisterNetworkReceiver(mContext);
        //destroy interstitial resource

        for (int i = 0; i < interstitialProxies.size(); i++) {
            AdProxyGroup proxy = interstitialProxies.get(i);
            proxy.init(mContext);
        }
    }

    /**
     * Stop types 3, 4 and 6 keep the banner from showing. isToShare is handed to MaxBannerAdMgr
     * unchanged.
     */
    public void showMaxBannerAd(boolean isToShare){
        if (!inited) return;
        if(mStopAdType == 3 || mStopAdType == 4 || mStopAdType == 6){
            return;
        }

        LogUtil.i(TAG,"inited " + inited);
        MaxBannerAdMgr.getInstance(mContext).show(isToShare);
    }

    public void showMaxMrecAd(boolean isToShare){
        if (!inited) return;

        LogUtil.i(TAG,"inited " + inited);
        MaxMrecAdMgr.getInstance(mContext).show(isToShare);
    }

    public void hideMaxBannerAd(){
        if (!inited) return;

        MaxBannerAdMgr.getInstance(mContext).hide();
    }

    public void hideMaxMrecAd(){
        if (!inited) return;

        MaxMrecAdMgr.getInstance(mContext).hide();
    }

    public void autoRefreshBanner(){
        if (!inited) return;
        MaxBannerAdMgr.getInstance(mContext).startAutoRefresh();
    }

    public void autoRefreshMrec(){
        if (!inited) return;

        MaxMrecAdMgr.getInstance(mContext).startAutoRefresh();
    }

    public void refreshBanner(){
        if (!inited) return;

        MaxBannerAdMgr.getInstance(mContext).refreshOnce();
    }

    public void refreshMrec(){
        if (!inited) return;

        MaxMrecAdMgr.getInstance(mContext).refreshOnce();
    }

    /**
     * Rewarded ads skip the interstitial cooldowns; only init and stop types 2, 5 and 6 block
     * them. Two trigger events with _Ad_TYPE 2 are logged before the show request.
     */
    public void showMaxRewardedAd(int entry){

        if (!inited || mStopAdType == 2 || mStopAdType == 5 || mStopAdType == 6) return;
        LogUtil.e(TAG, "showRewadedVideo:");

        Map event = new HashMap();
        event.put("entry", String.valueOf(entry));
        event.put("_Ad_TYPE", "2");
        AnalyzeMgr.getSingleton().LogEvent(EventName.get_Ad_Trigger_Show(), event);
        AnalyzeMgr.getSingleton().LogEvent(EventName.get_Video_Trigger_Show(), event);

        RewardedAdMgr.getInstance(mContext).show(entry);
    }

    /**
     * The main activity must implement RewardVideoCallback, or the cast throws. The web bridge
     * gets the event only while a WebView activity exists.
     */
    public static void rewardedVidowReward() {
        ((RewardVideoCallback) ActivityUtils.getMainActivity())
                .rewardVideoReward();
        if (ActivityUtils.getWebViewActivity() !=null) {
            WebViewBridge.getInstance(mContext)
                    .sendEvent("rewardVideoReward");
        }

    }
    public static void rewardedVideoClose(){
        ((RewardVideoCallback) ActivityUtils.getMainActivity())
                .rewardVideoClose();
        if (ActivityUtils.getWebViewActivity() != null) {
            WebViewBridge.getInstance(mContext)
                    .sendEvent("rewardVideoClose");
        }
    }

    /**
     * Synchronized on the manager, so concurrent readiness checks run one at a time.
     */
    public synchronized void isRewardVideoReady(RewardVideoIsReadyCallback rewardVideoIsReadyCallback) {
        RewardedAdMgr.getInstance(mContext).checkReady(rewardVideoIsReadyCallback);
    }


    public enum AdBannerPos {
        Top(0.0f),
        Bottom(1.0f);

        private float verticalBias;

        AdBannerPos(float verticalBias) {
            this.verticalBias = verticalBias;
        }

        public float getPosf() {
            return verticalBias;
        }
    }

    /**
     * Returns the shared static list itself, so a caller's changes shift the positions used for
     * showing.
     */
    public List<InterstitialProxy> getInterstitialProxies() {
        return interstitialProxies;
    }
}
