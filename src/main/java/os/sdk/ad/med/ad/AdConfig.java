/*
 * Keeps the ad placement configuration as static state shared across the SDK. loadAdInfo reads
 * adInfo.json through FileUtil, decrypts it with AES, parses it into adInfoJson and sets the
 * analytics game name. init then picks the test or live section and turns six JSON arrays into
 * AdItem lists, which AlMaxMgr reads through the getters. loadAdInfo has to run before init for
 * the lists to come from the file; with no parsed JSON every list is empty.
 */
package os.sdk.ad.med.ad;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.lang.ref.SoftReference;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import os.sdk.ad.med.analysis.EventName;
import os.sdk.ad.med.utils.AES;
import os.sdk.ad.med.utils.FileUtil;
import os.sdk.ad.med.utils.LogUtil;
import os.sdk.ad.med.utils.Utils;

public class AdConfig {
    /**
     * Starts true, but setTestMode forces it false unless Utils.isApkInDebug reports a debug
     * build, so only debug builds read the adInfo_test section.
     */
    public static boolean testMode = true;

    private static JSONObject adInfoJson;

    private static List<AdItem> splashAds;
    private static List<AdItem> resumeAds;
    private static List<AdItem> gameendAds;
    private static List<AdItem> rewardAds;
    private static List<AdItem> bannerAds;
    private static List<AdItem> mrecAds;

    //unityads
    private static List<String> unityAdIds = new LinkedList<>();

    /**
     * Assigned in init. Being a soft reference, it can be cleared under memory pressure, after
     * which getContext returns null.
     */
    private static SoftReference<Context>  contextRef;
    public static Context getContext() {
        return contextRef.get();
    }

    private static volatile AdConfig instance;
    private final Context context;

    private AdConfig(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on the volatile field keeps only the first caller's context and
     * ignores later ones. loadAdInfo reads the file through that first context.
     */
    public static AdConfig getInstance(Context ctx) {
        if (instance == null) {
            synchronized (AdConfig.class) {
                if (instance == null) {
                    instance = new AdConfig(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * Must run after contextRef is set, since the debug check reads getContext. On a release build
     * testMode ends false even when isTest is true.
     */
    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    private static void setTestMode(boolean isTest) {
        testMode = isTest;
        if (!Utils.isApkInDebug(getContext()))
            testMode = false;
    }


    /**
     * InterstitialProxy compares config platform strings to these display names ignoring case, so
     * adPlatform "applovin" matches APPLOVIN.
     */
    public enum AdPlatform {
        UNKNOW("Unknow"),
        UNITY_ADS("Unity Ads"),
        FACEBOOK("Facebook"),
        IRONSROUCE("IronSource"),
        APPLOVIN("AppLovin");

        private String displayName;

        AdPlatform(String str) {
            this.displayName = str;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    /**
     * Each getter returns the list built by the last init, not a copy, and returns null before
     * init first runs.
     */
    public static List<AdItem> getSplashAds() {
        return splashAds;
    }

    static List<AdItem> getResumeAds() {
        return resumeAds;
    }

    static List<AdItem> getGameendAds() {
        return gameendAds;
    }

    static List<AdItem> getRewardAds() {
        return rewardAds;
    }

    static List<AdItem> getBannerAds() {
        return bannerAds;
    }

    public static List<AdItem> getMrecAds() {
        return mrecAds;
    }

    /**
     * Builds one AdItem per element, and optString turns a missing adId or adPlatform into an
     * empty string. A null array gives an empty list, so callers can call size() without a null
     * check. Entries whose platform equals "Unity" ignoring case also go into unityAdIds, which is
     * never reset and so grows on each call.
     */
    private static List<AdItem> parseAds(JSONArray adsArr) {
        List<AdItem> list = new LinkedList<>();
        if (adsArr == null) {
            return list;
        }
        for (int i = 0; i < adsArr.length(); i++) {
            JSONObject adItem = adsArr.optJSONObject(i);
            AdItem item = new AdItem();
            item.setAdId(adItem.optString("adId"));
            item.setAdPlatform(adItem.optString("adPlatform"));
            list.add(item);

            if(item.getAdPlatform().equalsIgnoreCase("Unity")){
                unityAdIds.add(item.getAdId());
            }
        }
        return list;
    }

    /**
     * Sets contextRef before setTestMode, which depends on it. It rebuilds all six lists on every
     * call, so calling it again after loadAdInfo replaces lists built earlier.
     */
    public void init(Context context,boolean isDebug) {
        contextRef = new SoftReference<>(context);
        setTestMode(isDebug);
        JSONObject adInfo_json;
        // The chosen section must exist in the JSON; a missing one makes adInfo_json null. When
        // loadAdInfo failed there is no JSON, and no ads are configured.
        if(adInfoJson == null){
            adInfo_json = new JSONObject();
        }else if(testMode){
            adInfo_json = adInfoJson.optJSONObject("adInfo_test");
        }else {
            adInfo_json = adInfoJson.optJSONObject("adInfo");
        }
        splashAds = parseAds(adInfo_json.optJSONArray("interstitialSplash"));
        resumeAds = parseAds(adInfo_json.optJSONArray("interstitialResume"));
        gameendAds = parseAds(adInfo_json.optJSONArray("interstitialGameend"));
        rewardAds = parseAds(adInfo_json.optJSONArray("rewardVideo"));
        bannerAds = parseAds(adInfo_json.optJSONArray("bannerAd"));
        mrecAds = parseAds(adInfo_json.optJSONArray("mrecAd"));
    }

    /**
     * On read, decrypt or JSON failure, the error is printed, the game name falls back to the app's
     * own name and adInfoJson keeps its earlier value, null on the first call.
     */
    public void loadAdInfo() {
        String adStr = FileUtil.readContent(context, "adInfo.json");
        try {
            String adDecryptStr = AES.decrypt(adStr);
            adInfoJson = new JSONObject(adDecryptStr);

            String appName;
            // isNull is true both when appName is absent and when it holds JSON null. Otherwise
            // the name is lower-cased, so "MyGame" becomes "mygame".
            if(adInfoJson.isNull("appName")){
                //handle default cp name
                appName = Utils.getAppName(context);
            }else{
                appName = adInfoJson.optString("appName","").toLowerCase();
            }
            LogUtil.d("AdConfig","appName---->"+appName);
            EventName.setGameName(appName);
        } catch (NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException |
                NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
            EventName.setGameName(Utils.getAppName(context));
        } catch (JSONException e) {
            e.printStackTrace();
            EventName.setGameName(Utils.getAppName(context));
        }
    }
}
