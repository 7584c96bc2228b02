/*
 * Collects app lifecycle and ad events as a name plus a key/value map, writes each one to the log,
 * and outside debug builds forwards it to AppsFlyer. Each logging method ends in LogEvent(String,
 * Map): the String overload first parses JSON into a map, and the ad helpers build maps with
 * ad_cause, _Ad_TYPE, ad_source and ad_id keys. State is static: the Context set by init, the
 * resume timestamp used to time pauses, and two timers that init starts to later report user data
 * and an alive count. init must run before other events so the Context is set when LogEvent
 * reaches Utils and AppsFlyer.
 */
package os.sdk.ad.med.analysis;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

import os.sdk.ad.med.ad.AdConfig;
import os.sdk.ad.med.utils.LogUtil;
import os.sdk.ad.med.utils.TimeTask;
import os.sdk.ad.med.utils.Utils;

public class AnalyzeMgr {

    private static final String TAG = "AnalyzeMgr";
    /**
     * Created lazily on the first getSingleton call; volatile so the double-checked lock in
     * getSingleton publishes a fully built instance.
     */
    private static volatile AnalyzeMgr singleton;
    private static Context mContext;
    /**
     * Delay before the alive report: 30*60*1000 = 1,800,000, which is 30 minutes when read as
     * milliseconds.
     */
    private static int appLiveDelayTime = 30 * 60 * 1000;
    static Map<String, Object> userData;
    private static TimeTask appLiveTask;
    /**
     * Value sent as live in the alive report; it starts at 0.
     */
    private static int index;
    /**
     * Start of the current foreground span, set at class load and reset by onAppResume; onAppPause
     * subtracts it from the current time.
     */
    private static long enterTime = Utils.getCurrentTimes();

    /**
     * Delay before the user-data report: 5*60*1000 = 300,000, five minutes in milliseconds.
     */
    private final int delayTime = 5 * 60 * 1000;
    private TimeTask task;

    private AnalyzeMgr() {
    }

    public static AnalyzeMgr getSingleton() {
        if (singleton == null) {
            synchronized (AnalyzeMgr.class) {
                if (singleton == null) {
                    singleton = new AnalyzeMgr();
                }
            }
        }
        return singleton;
    }

    public static void onAppPause() {
        // Time elapsed since the last resume, or since class load if no resume came yet, sent as a
        // string under time.
        long duration = Utils.getCurrentTimes() - enterTime;
        Map<String, Object> map = new HashMap<>();
        map.put("time", duration + "");
        getSingleton().LogEvent(EventName.get_App_Leave(), map);
    }

    public static void onAppQuit() {

    }

    public static void onAppResume() {
        enterTime = Utils.getCurrentTimes();
        getSingleton().LogEvent(EventName.get_App_Resume());
    }

    private static void startAppLiveTimer() {
        appLiveTask = new TimeTask(appLiveDelayTime, new TimerTask() {
            @Override
            public void run() {
                Map<String, Object> data = new HashMap<>();
                // The first run sends 0; index is then set to 1, so any later run sends 1.
                data.put("live", index + "");
                index = 1;
                AnalyzeMgr.getSingleton().LogEvent(EventName.get_App_Alive(), data);
            }
        });
        appLiveTask.start();
    }

    private void startTimer() {
        task = new TimeTask(delayTime, new TimerTask() {
            @Override
            public void run() {
                // userData is a package-visible static map; while it is null, LogEvent writes only
                // the event name to the trace.
                AnalyzeMgr.getSingleton().LogEvent(EventName.get_User(), userData);
            }
        });
        task.start();
    }

    public void LogBannerLoad(String ad_cause, String ad_type, String ad_source, String ad_id) {
        Map<String, Object> con = new HashMap<>();
        con.put("ad_cause", ad_cause);
        con.put("_Ad_TYPE", ad_type);
        con.put("ad_source", ad_source);
        con.put("ad_id", ad_id);
        // Logged twice with the same map: once under the shared banner-load name and once under a
        // name derived from ad_source.
        getSingleton().LogEvent(EventName.get_ad_banner_load(), con);
        getSingleton().LogEvent(EventName.getBannerLoadName(ad_source), con);
    }

    public void LogEvent(String eventName) {
        LogEvent(eventName, (Map) null);
    }

    public void LogEvent(String eventName, String eventValue) {
        Map<String, Object> dataMap = null;
        if (eventValue != null) {
            // Parses eventValue as a JSON object into a map; malformed JSON makes Gson throw
            // JsonSyntaxException, which reaches the caller.
            dataMap = new Gson().fromJson(eventValue, new TypeToken<Map<String, Object>>() {
            }.getType());
        } else {
            // A null value is logged at error level, and the event is still sent with no data.
            LogUtil.e(TAG, "eventName" + eventName);
        }
        LogEvent(eventName, dataMap);
    }

    public void LogEvent(String eventName, Map eventValue) {
        LogUtil.d(TAG, "eventName--->" + eventName);
        Bundle params = new Bundle();
        String traceString;
        if (eventValue != null) {
            // Builds one trace line with three-space separators, e.g. event ad_show with {ad_id:
            // x} gives "ad_show   ad_id:x   ".
            StringBuilder builder = new StringBuilder(eventName + "   ");
            for (Map.Entry entry : (Set<Map.Entry>) eventValue.entrySet()) {
                builder.append(entry.getKey() + ":" + entry.getValue() + "   ");
                // A null key or value is put as "null".
                params.putString(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
            traceString = builder.toString();
        } else {
            traceString = "eventName  " + eventName;
        }

        LogUtil.e(TAG, traceString);
        // Events reach AppsFlyer only when Utils.isApkInDebug reports a non-debug build; debug
        // builds only write the trace.
        if (!Utils.isApkInDebug(mContext)) {
            AppsFlyerLib.getInstance().logEvent(mContext, eventName, eventValue);
            // For the four ad show and request events, when checkEventVersion holds, a second copy
            // is sent under the name with getEventVersion appended.
            if (EventName.checkEventVersion() && (eventName.equals(EventName.get_Ad_Show())
                    || eventName.equals(EventName.get_Ad_Request())
                    || eventName.equals(EventName.get_Interstitial_Show())
                    || eventName.equals(EventName.get_Video_Show()))) {
                AppsFlyerLib.getInstance().logEvent(mContext, eventName +EventName.getEventVersion(), eventValue);
            }
        }

    }

    public void LogMrecLoad(String ad_cause, String ad_type, String ad_source, String ad_id) {
        Map<String, Object> con = new HashMap<>();
        con.put("ad_cause", ad_cause);
        con.put("_Ad_TYPE", ad_type);
        con.put("ad_source", ad_source);
        con.put("ad_id", ad_id);
        // Same two events as LogBannerLoad, with each name first passed through
        // banner2MrecLoadName.
        getSingleton().LogEvent(EventName.banner2MrecLoadName(EventName.get_ad_banner_load()), con);
        getSingleton().LogEvent(EventName.banner2MrecLoadName(EventName.getBannerLoadName(ad_source)), con);
    }

    public void init(Context context) {
        // Assigns the static context through this; later LogEvent calls pass it to Utils and
        // AppsFlyer.
        this.mContext = context;
        // Ad configuration is loaded before the timers start and before the app-start event is
        // logged.
        AdConfig.getInstance(mContext).loadAdInfo();
        getSingleton().startTimer();
        getSingleton().LogEvent(EventName.get_App_Start());
        startAppLiveTimer();
        Map<String, Object> dataMap = new HashMap<>();
        // install is "1" when Utils.isFacebookExist returns true, otherwise "0".
        dataMap.put("install", String.valueOf(Utils.isFacebookExist(mContext) ? 1 : 0));
        getSingleton().LogEvent(EventName.get_Fb_Installed(), dataMap);
    }

    public void logEventAdFill(String ad_cause, String ad_type, String ad_source, String ad_id) {
        Map<String, Object> con = new HashMap<>();
        con.put("ad_cause", ad_cause);
        con.put("_Ad_TYPE", ad_type);
        con.put("ad_source", ad_source);
        con.put("ad_id", ad_id);
        getSingleton().LogEvent(EventName.get_Ad_Fill(), con);
    }

    public void logEventAdRequest(String ad_type, String ad_source, String ad_id) {
        Map<String, Object> con = new HashMap<>();
        // 广告类型
        con.put("_Ad_TYPE", ad_type);
        // 广告源
        con.put("ad_source", ad_source);
        // 广告ID
        con.put("ad_id", ad_id);
        getSingleton().LogEvent(EventName.get_Ad_Request(), con);

    }

    //广告展示_广告源
    public void logEventAdSource(String adSource, Map<String, String> dataMap) {
        // Case-sensitive exact matches and case-insensitive substring checks are tried in this
        // order; the first match wins, and a source matching none logs nothing. adSource must be
        // non-null, since the first substring check calls toLowerCase on it. For example,
        // "Facebook Bidding" fails the Unity Ads test, lowercases to contain facebook, and logs
        // the Fb show event.
        if ("Unity Ads".equals(adSource)) {
            getSingleton().LogEvent(EventName.get_Ad_Show_Un(), dataMap);
        } else if (adSource.toLowerCase().contains("facebook")) {
            getSingleton().LogEvent(EventName.get_Ad_Show_Fb(), dataMap);
        } else if ("IronSource".equals(adSource)) {
            getSingleton().LogEvent(EventName.get_Ad_Show_Is(), dataMap);
        } else if ("AppLovin".equals(adSource)) {
            getSingleton().LogEvent(EventName.get_Ad_Show_Al(), dataMap);
        } else if ("Google AdMob".equals(adSource)) {
            getSingleton().LogEvent(EventName.get_Ad_Show_Am(), dataMap);
        } else if ("Chartboost".equals(adSource)) {
            getSingleton().LogEvent(EventName.get_Ad_Show_Cb(), dataMap);
        } else if (adSource.toLowerCase().contains("mintegral")) {
            getSingleton().LogEvent(EventName.get_Ad_Show_Mb(), dataMap);
        } else if ("Vungle".equals(adSource)) {
            getSingleton().LogEvent(EventName.get_Ad_Show_Vg(), dataMap);
        } else if (adSource.toLowerCase().contains("adcolony")) {
            getSingleton().LogEvent(EventName.get_Ad_Show_Ac(), dataMap);
        } else if (adSource.toLowerCase().contains("tapjoy")) {
            getSingleton().LogEvent(EventName.get_Ad_Show_tj(), dataMap);
        } else if (adSource.toLowerCase().contains("fyber")) {
            getSingleton().LogEvent(EventName.get_Ad_Show_fy(), dataMap);
        } else if (adSource.toLowerCase().contains("inmobi")) {
            getSingleton().LogEvent(EventName.get_Ad_Show_in(), dataMap);
        } else if (adSource.toLowerCase().contains("pangle")) {
            getSingleton().LogEvent(EventName.get_Ad_Show_pg(), dataMap);
        }
    }


}
