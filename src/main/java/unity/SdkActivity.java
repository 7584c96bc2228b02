/*
 * Bridges a Unity game to native ad, attribution, analytics and vibration services. Unity calls
 * the public methods here to show banner, interstitial and rewarded ads, vibrate, fetch server
 * time, send mail and read attribution and language data. Results go back through UnitySendMessage
 * to one GameObject. The ad manager reports through the callback interfaces this activity
 * implements, and two flags pair the rewarded-video reward and close events. The static activity
 * reference set in onCreate lets UnityApplication push an attribution result here, while
 * PostSomtingFromA pulls a result that arrived before the activity existed.
 */
package unity;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.applovin.sdk.AppLovinSdk;
import com.unity3d.player.UnityPlayer;

import os.sdk.ad.med.ad.AlMaxMgr;
import os.sdk.ad.med.ad.scene.AdScene;
import os.sdk.ad.med.analysis.AnalyzeMgr;
import os.sdk.ad.med.listener.InterstitialAdCallback;
import os.sdk.ad.med.listener.LoadingRewardVideoView;
import os.sdk.ad.med.listener.RewardVideoCallback;
import os.sdk.ad.med.utils.ActivityUtils;
import os.sdk.ad.med.utils.LogUtil;
import os.sdk.usersource.usersourcesdk.AppsFlyer.AppsFlyerProxy;
import os.sdk.usersource.usersourcesdk.alarm.AlarmManager;
import os.sdk.usersource.usersourcesdk.lintener.NetWorkStatusListener;
import os.sdk.usersource.usersourcesdk.lintener.ServerLocalTimeCallback;

public class SdkActivity extends UnityPlayerActivity  implements LoadingRewardVideoView,RewardVideoCallback, InterstitialAdCallback, NetWorkStatusListener {
    private static final String TAG = "SdkActivity";
    public static final String GameName = "numbermerge";
    public static SdkActivity activity;
    /**
     * Name of the Unity GameObject that receives every UnitySendMessage call in this class, so the
     * Unity scene must contain an object with exactly this name.
     */
    private String unityObjectName = "CrossAndroidObject";
    /**
     * True while the rewarded-video loading window is reported as open; the ad manager reads it
     * through isShowing.
     */
    private boolean isWaitingShow = false;
    private boolean isDebug = false;
    private String  isFackLaguage="";
    private boolean isResumeAndGameStart = false;
    /**
     * Set when a rewarded video grants its reward and cleared by the close that follows, so that
     * close is not reported as a failure.
     */
    private boolean isReward = false;
    private Vibrator vibrator;
    private Boolean initedVibrator = false;

    /**
     * Fetches the system vibrator lazily, once, on the first vibration call rather than in
     * onCreate.
     */
    private void checkVibrator(){
        if(!initedVibrator){
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            initedVibrator = true;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs secondary dex files after the base context is attached, before any code that
        // lives in them is loaded.
        MultiDex.install(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Later calls such as BS_SHOW and the attribution push from UnityApplication reach the
        // activity through this static field.
        activity = this;
        ActivityUtils.init(this);
        AppsFlyerProxy.getsInstance().setNetWorkStatusListener(this);
        isDebug = false;
        // isResumeAndGameStart is still false here, so no splash interstitial is requested; only
        // the banner show is issued. Since onCreate runs on the UI thread, runOnUiThread runs that
        // show at once, ahead of the ad-manager setup below.
        splashFinished();
        AlMaxMgr.getsInstance(this).setEventVersion("vc23");
        AlMaxMgr.getsInstance(this).init(isDebug);
        AlMaxMgr.getsInstance(this).setInterstitialIntervalToVideo(0);
        AlMaxMgr.getsInstance(this).setInterstitialInterval(20,0);
        AlMaxMgr.getsInstance(this).createBannerAd(this,AlMaxMgr.AdBannerPos.Bottom);
        // From here on splashFinished also requests the splash-end interstitial, and onResume
        // forwards to the ad manager.
        isResumeAndGameStart = true;
    }

    public void splashFinished()
    {
        if(isResumeAndGameStart)
        {
            AD_TYPE_I_SHOW(AdScene.SplashEnd.getValue());
        }
        BS_SHOW();
    }

    public void BS_SHOW(){
        LogUtil.d(TAG,"BillingProvider ----->BS_SHOW");
        // Posting to the UI thread lets Unity call this from its own thread; the static activity
        // is used, so onCreate must have run.
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                AlMaxMgr.getsInstance(activity).showMaxBannerAd(true);
            }
        });
    }

    public void BO_OVER(){
        LogUtil.d(TAG,"BillingProvider ----->BO_OVER");
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                AlMaxMgr.getsInstance(activity).hideMaxBannerAd();
            }
        });
    }

    /**
     * The level is passed straight through as the ad scene value; splashFinished passes
     * AdScene.SplashEnd's value this way.
     */
    public void AD_TYPE_I_SHOW(int _level){
        AlMaxMgr.getsInstance(this).showMaxInterstitialAd(_level);
    }

    public void AD_TYPE_V_SHOW(int _level){
        AlMaxMgr.getsInstance(this).showMaxRewardedAd(_level);
    }

    public void stopVibrator(){
        checkVibrator();
        vibrator.cancel();
    }

    /**
     * Uses the platform pattern form of vibrate: _times alternates off and on durations in
     * milliseconds, and _index is the pattern index to repeat from, with -1 meaning play once.
     */
    public void Vibrator(long[] _times,int _index){
        checkVibrator();
        vibrator.vibrate(_times, _index);
    }

    public void GTFU_TIME(){
        Log.d(TAG, "PostTimerFromUnity: ");
        // The server time arrives asynchronously in the callback, so Unity gets it later as a
        // GT_Android message, not as a return value.
        AppsFlyerProxy.getsInstance().getServerTime(new ServerLocalTimeCallback() {
            @Override
            public void localTime(String time) {
                // A missing time is sent as an empty string, so the Unity handler always receives
                // a message and must treat "" as failure.
                if(time == null)
                {
                    Log.d(TAG, "GetTimerFromUnity: null");
                    UnityPlayer.UnitySendMessage(unityObjectName, "GT_Android", "");
                }
                else
                {
                    Log.d(TAG, "GetTimerFromUnity: "+time);
                    UnityPlayer.UnitySendMessage(unityObjectName, "GT_Android", time);
                }
            }
        });
    }

    public void SEFU_MAIL(String _emailAddress,String _subject,String _content,String _playerId,String _packageName,String _osVersion){
        AppsFlyerProxy.getsInstance().sendEmail(_emailAddress,_subject,_content,_playerId,_packageName,_osVersion);
        Log.d(TAG, "SEFU_MAIL: "+_emailAddress);
    }

    /**
     * A status of 1 maps to NoOrganic and any other value maps to Organic. The event name built
     * from it is, for example, "numbermerge_AWX_Organic_1.1.5". It is reached from the SDK
     * listener or from PostSomtingFromA, and clears isAFOK so that a delivered result is not
     * replayed.
     */
    public void onAppsFlyerReturnStatus(String funName,int status)
    {
        String resultStr;
        if(status == 1)
        {
            resultStr ="NoOrganic";
        }
        else
        {
            resultStr ="Organic";
        }
        LogUtil.d(TAG,"SetAF Function Start From "+funName+"  And Value == "+resultStr);
        AppsFlyerProxy.getsInstance().notifyAFStatus();
        UnityApplication.unityApplication.isAFOK = false;
        // Unity receives the raw status as text, for example "1" for a non-organic install.
        UnityPlayer.UnitySendMessage(unityObjectName, "Send_Somthing", ""+status);
        SendEventM(GameName+"_AWX_"+resultStr+"_1.1.5","");
    }

    public void PostClassToUnity(String _class)
    {
        LogUtil.d(TAG,"GetClassToUnity === "+_class);
        UnityPlayer.UnitySendMessage(unityObjectName, "What_AF_From", _class);
    }

    public void PostBA_FI(int _kindCoin,float _curCoin)
    {
        AppsFlyerProxy.getsInstance().trackLuckBalance(_kindCoin,_curCoin);
        LogUtil.d(TAG,"trackLuckBalance ==   "+_kindCoin+"   "+_curCoin);
    }

    public String PostSomtingFromA()
    {
        // isAFOK is still true only if the channel callback came while no activity existed; the
        // stored AFb1Int is delivered now, and the delivery clears the flag so it is not sent
        // twice.
        if(UnityApplication.unityApplication.isAFOK)
        {
            onAppsFlyerReturnStatus("Unity", UnityApplication.unityApplication.AFb1Int);
            LogUtil.d(TAG,"=== AFGET And Stop === ");
        }

        // With the shown isSafeChannel always returning false, this stays 0 and the method returns
        // "0".
        int isAfOrganic = 0;
        if(UnityApplication.unityApplication.isSafeChannel())
        {
            isAfOrganic = 1;
        }

        LogUtil.d(TAG,"PostSomtingFromA === "+isAfOrganic);

        // Sends the media source and campaign text stored by the attribution callback; it is an
        // empty string if that callback has not yet run.
        PostClassToUnity(UnityApplication.unityApplication.remeberCampaignSplit);
        // The same language string goes to both RCD_MONEY and RCL_L and into an analytics event.
        // For a language string L, the event name is numbermerge_AWX_L_1.1.5.
        String countryMsg = AppsFlyerProxy.getsInstance().getPhoneLanguage().toString();

        UnityPlayer.UnitySendMessage(unityObjectName, "RCD_MONEY", countryMsg);
        UnityPlayer.UnitySendMessage(unityObjectName, "RCL_L", countryMsg);

        SendEventM(GameName+"_AWX_"+countryMsg+"_1.1.5","");

        // When set, a second RCL_L message follows the real one, so Unity handles this value last.
        if(isFackLaguage!="")
        {
            UnityPlayer.UnitySendMessage(unityObjectName, "RCL_L", isFackLaguage);
        }

        LogUtil.d(TAG,"ReturnContry === "+countryMsg);
        // This runs splashFinished a second time: another banner show is posted and, the game
        // having started, the splash-end interstitial is asked for.
        splashFinished();
        if(isDebug)
        {
            AppLovinSdk.getInstance( this ).showMediationDebugger();
        }

        return ""+isAfOrganic;
    }

    public String US_UNITY()
    {
        String countryMsg = AppsFlyerProxy.getsInstance().getPhoneLanguage().toString();

        UnityPlayer.UnitySendMessage(unityObjectName, "RCD_MONEY", countryMsg);
        UnityPlayer.UnitySendMessage(unityObjectName, "RCL_L", countryMsg);

        SendEventM(GameName+"_AWX_"+countryMsg+"_1.1.5","");

        // Repeats the language messages and the event without the attribution work, then returns
        // the version text from ActivityUtils.
        return ActivityUtils.getVersionInfo();
    }

    public void SendEventM(String _eventName,String _msg)
    {
        AnalyzeMgr.getSingleton().LogEvent(_eventName,_msg);
    }

    @Override
    public void onInterstitialAdStarted()
    {
    }

    @Override
    public void onInterstitialAdClosed() {
        // Unity learns that an interstitial ended only through this message, since the start
        // callback sends nothing.
        UnityPlayer.UnitySendMessage(unityObjectName, "AD_TYPE_I_OK", "");
    }

    @Override
    public void rewardVideoReward() {
        LogUtil.d(TAG, "rewardVideoReward----->");
        UnityPlayer.UnitySendMessage(unityObjectName, "AD_TYPE_V_OK", "");
        // Marks the reward so the close event that follows sends no failure message.
        isReward = true;
        // If the loading window was reported open, it is closed now and Unity gets
        // AD_TYPE_V_SHOW_Cancal.
        if(isWaitingShow)
        {
            hideLoadingRewardVideoWindow();
        }
    }

    @Override
    public void rewardVideoClose() {
        // A close without a prior reward reports failure. For example, reward then close sends
        // AD_TYPE_V_OK only, while close alone sends AD_TYPE_V_F.
        if(!isReward)
        {
            LogUtil.d(TAG, "rewardVideoClose----->");
            UnityPlayer.UnitySendMessage(unityObjectName, "AD_TYPE_V_F", "");
        }
        else
        {
            // Clears the flag so the next rewarded video starts unrewarded.
            isReward = false;
        }
    }


    @Override
    public void showLoadingRewardVideoWindow() {
        LogUtil.d(TAG, "showLoadingRewardVideoWindow----->");
        // The flag is raised before Unity is told, so isShowing reports true as soon as the window
        // is requested.
        isWaitingShow = true;
        UnityPlayer.UnitySendMessage(unityObjectName, "AD_TYPE_V_SHOW_L", "");
    }


    @Override
    public void hideLoadingRewardVideoWindow() {
        LogUtil.d(TAG, "hideLoadingRewardVideoWindow----->");
        isWaitingShow = false;
        UnityPlayer.UnitySendMessage(unityObjectName, "AD_TYPE_V_SHOW_Cancal", "");
    }

    @Override
    public boolean isShowing() {
        LogUtil.d(TAG, "isShowing----->");
        return isWaitingShow;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both managers take the activity on pause; on resume the ad manager is only told once
        // onCreate has finished.
        AlMaxMgr.getsInstance(this).onPause(this);
        AlarmManager.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume is forwarded to the ad manager once onCreate has set this flag, so from the
        // launch's own resume on.
        if(isResumeAndGameStart) {
            AlMaxMgr.getsInstance(this).onResume();
        }
        AlarmManager.getInstance().onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void netWorkStatus(boolean isAvailable){

        // The code is inverted relative to the boolean: an available network is sent as "0" and an
        // unavailable one as "1".
        String status = "1";
        if(isAvailable)
        {
            status = "0";
        }
        UnityPlayer.UnitySendMessage(unityObjectName, "RNS_Android", status);
    }
}
