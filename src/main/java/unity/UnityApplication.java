/*
 * Sets up attribution and analytics when the process starts and keeps the attribution result in
 * public fields. onCreate runs the DexBridge hook, then initSdks, which stores the static
 * instance, registers a listener with the AppsFlyer proxy and initializes AnalyzeMgr. When the
 * channel callback fires, the listener stores the campaign text and the organic flag. It passes
 * them straight to SdkActivity if one exists; otherwise SdkActivity.PostSomtingFromA delivers them
 * later through isAFOK and AFb1Int.
 */
package unity;

import android.app.Application;
import android.content.Context;
import androidx.multidex.MultiDex;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import os.sdk.ad.med.analysis.AnalyzeMgr;
import os.sdk.ad.med.utils.LogUtil;
import os.sdk.usersource.usersourcesdk.AppsFlyer.AppsFlyerProxy;
import os.sdk.usersource.usersourcesdk.lintener.AppsFlyerReturnListener;

public class UnityApplication extends Application {

    public static UnityApplication unityApplication;
    private static final String TAG = "AFApplication";
    public static final String GameName = "numbermerge";
    String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
    /**
     * Filled by the channel callback and sent to Unity by SdkActivity.PostClassToUnity; it stays
     * empty until that callback runs.
     */
    public String remeberCampaignSplit = "";
    private AppsFlyerReturnListener appsFlyerReturnListener;
    private boolean isDebug = false;
    /**
     * isAFOK becomes true once the channel callback arrives, until SdkActivity has delivered the
     * result. AFb1Int becomes 1 for a non-organic install, and nothing sets it back.
     */
    public boolean isAFOK = false;
    public int AFb1Int = 0;

    /**
     * SdkActivity reads unityApplication without a null check, so this must run first;
     * Application.onCreate runs before any activity is created.
     */
    public static void initSdks(UnityApplication application) {
        unityApplication = application;
        application.isDebug = false;
        AppsFlyerProxy.getsInstance().setEventVersion("vc23");
        application.appsFlyerReturnListener = new AppsFlyerReturnListener() {

            @Override
            public void onAppsFlyerReturnChannel(boolean isAfOrganic, boolean isAfNoOrganic) {
                // The campaign is stored whether or not an activity exists, so a later
                // PostSomtingFromA can still send it.
                application.remeberCampaignSplit = AppsFlyerProxy.getsInstance().getMediaSourceAndCampaign();
                if (SdkActivity.activity != null) {
                    // In this branch the flag is set and then cleared again by
                    // onAppsFlyerReturnStatus within the same call.
                    application.isAFOK = true;
                    LogUtil.d(TAG, "onAppsFlyerReturnChannel    " + isAfOrganic + "    " + isAfNoOrganic);
                    if (isAfNoOrganic) {
                        application.AFb1Int = 1;
                    }
                    SdkActivity.activity.onAppsFlyerReturnStatus("SDK", application.AFb1Int);
                } else {
                    application.isAFOK = true;
                    LogUtil.d(TAG, "onAppsFlyerReturnChannelSdkActivityNot    " + isAfOrganic + "    " + isAfNoOrganic);
                    if (isAfNoOrganic) {
                        application.AFb1Int = 1;
                    }
                }
            }

            @Override
            public void onAppsFlyerReturnFailure(String _error) {
                // Only logs the error: isAFOK stays false, so PostSomtingFromA sends no
                // attribution status.
                LogUtil.d(TAG, " onAppsFlyerReturnFailure error getting conversion data: " + _error);
            }

        };

        AppsFlyerProxy.getsInstance().preInit((Application) application.getApplicationContext(), application.AF_DEV_KEY, GameName, application.isDebug, application.appsFlyerReturnListener);
        //在Application中初始化
        AnalyzeMgr.getSingleton().init(application);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lunity/UnityApplication;->onCreate()V");
        // The hook runs before the framework's onCreate, so the SDKs start after it.
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        initSdks(this);
    }

    public boolean isSafeChannel() {

        return false;
    }
}
