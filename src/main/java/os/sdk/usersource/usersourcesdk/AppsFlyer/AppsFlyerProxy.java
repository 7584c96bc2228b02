/*
 * Wraps the AppsFlyer SDK for a host app and reports the install's attribution channel. preInit
 * stores the context, listener and game name, picks the SDK host from the device region, starts
 * the SDK, and replays any cached non-organic attribution before registering the conversion
 * listener. Conversion data flows through getNewData into returnAdMediaSource. That method
 * classifies the media source, stores the source and campaign in SpUtil preferences, and starts
 * alarm 3002, which reports the channel to the AppsFlyerReturnListener for a bounded number of
 * ticks. The other methods log level and balance events, fetch server time over HTTP, build a
 * support email and manage a connectivity receiver, all of which need preInit to have set
 * mContext.
 */
package os.sdk.usersource.usersourcesdk.AppsFlyer;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import os.sdk.usersource.usersourcesdk.alarm.AlarmManager;
import os.sdk.usersource.usersourcesdk.alarm.Alarm;
import os.sdk.usersource.usersourcesdk.alarm.AlarmScheduler;
import os.sdk.usersource.usersourcesdk.enums.PhoneLanguage;
import os.sdk.usersource.usersourcesdk.lintener.AppsFlyerReturnListener;
import os.sdk.usersource.usersourcesdk.lintener.NetWorkStatusListener;
import os.sdk.usersource.usersourcesdk.lintener.ServerLocalTimeCallback;
import os.sdk.usersource.usersourcesdk.params.EventName;
import os.sdk.usersource.usersourcesdk.params.GetResourceUrlEntity;
import os.sdk.usersource.usersourcesdk.receiver.NetWorkBroadcastReceiver;
import os.sdk.usersource.usersourcesdk.utils.DateUtil;
import os.sdk.usersource.usersourcesdk.utils.HttpUtil;
import os.sdk.usersource.usersourcesdk.utils.JsonUtil;
import os.sdk.usersource.usersourcesdk.utils.LogUtil;
import os.sdk.usersource.usersourcesdk.utils.MailUtil;
import os.sdk.usersource.usersourcesdk.utils.NumberUtil;
import os.sdk.usersource.usersourcesdk.utils.RegionUtils;
import os.sdk.usersource.usersourcesdk.utils.SpUtil;

public class AppsFlyerProxy {
    /**
     * Set only by getCacheData. When true, cached data has already been reported, so live
     * callbacks still log events but skip listener calls and preference writes.
     */
    private boolean isGetCache = false;
    private static final String TAG = "AppsFlyerProxy";
    /**
     * Single shared instance, created lazily by getsInstance and never replaced afterwards.
     */
    private static AppsFlyerProxy sInstance;
    /**
     * Application context set in preInit and null before it, so every method that uses
     * preferences, the SDK or the receiver needs preInit to run first.
     */
    private Context mContext;
    private AppsFlyerReturnListener returnListener;
    private String gameName = "";
    /**
     * Written by returnAdMediaSource from the media-source match and read on each alarm 3002 tick
     * when the channel is reported.
     */
    private boolean mIsSafeChannel = false; //是否是安全渠道
    private NetWorkStatusListener netWorkStatusListener;
    private NetWorkBroadcastReceiver mNetWorkBroadcastReceiver;

    public static AppsFlyerProxy getsInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both passed the outer check from each building an instance.
        if (sInstance == null) {
            synchronized (AppsFlyerProxy.class) {
                if (sInstance == null) {
                    sInstance = new AppsFlyerProxy();
                }
            }
        }
        return sInstance;
    }

    private AppsFlyerProxy() {
        Log.d(TAG, "BUILD: usersource-v1.2.10-gite04b172-s2022-10-20 10:40");
    }


    /*
     * 获取本地存储
     * */
    private void getCacheData() {
        // When stored conversion data exists, it is replayed through returnAdMediaSource and
        // isGetCache becomes true; later live callbacks then skip reporting to returnListener.
        if (SpUtil.getInstance(mContext).hasConversionData()) {
            isGetCache = true;
            returnAdMediaSource(SpUtil.getInstance(mContext).getConversionData());
        } else {
            isGetCache = false;
        }
    }

    /**
     * Returns null when no conversion data is stored, so callers must handle null.
     */
    public Map getAFSuccessMap() {
        if (SpUtil.getInstance(mContext).hasConversionData()) {
            return SpUtil.getInstance(mContext).getConversionData();
        }
        return null;
    }

    public String getMediaSourceAndCampaign() {
        String media_source = SpUtil.getInstance(mContext).getString("sp_media_source", "");
        String campaign = SpUtil.getInstance(mContext).getString("sp_campaign", "");
        // With nothing stored, both parts are empty and the result is "@_@". A stored source "abc"
        // and campaign tail "x" give "abc@_@x".
        String result = media_source + "@_@" + campaign;
        LogUtil.d(TAG, "getMediaSourceAndCampaign: " + result);
        return result;
    }

    /*
     * af归因数据的监听回调
     * */
    private AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
        @Override
        public void onConversionDataFail(String errorMessage) {
            LogUtil.d(TAG, "onConversionDataFail errorMessage " + errorMessage);
            Map afFailMap = new HashMap();
            afFailMap.put("af_fail", errorMessage);
            LogUtil.d(TAG, "gameName--fail------>" + EventName.getAfFail());
            // A failure is always logged as an event, with the error text under "af_fail". It
            // reaches returnListener only when no cached data was replayed at startup.
            AppsFlyerLib.getInstance().logEvent(mContext, EventName.getAfFail(), afFailMap);

            if (!isGetCache) {
                returnListener.onAppsFlyerReturnFailure(errorMessage);
            }
        }

        @Override
        public void onConversionDataSuccess(Map<String, Object> conversionData) {
            if (conversionData != null) {
                // Runs before the success event is logged, so caching and listener reporting
                // happen first.
                getNewData(conversionData);
                Map afSuccMap = new HashMap();
                // The whole conversion map is sent as one JSON string under a single key.
                afSuccMap.put("af_success", JsonUtil.toJson(conversionData));
                LogUtil.d(TAG, "AF_SUCC------>" + EventName.getAfSucc());
                AppsFlyerLib.getInstance().logEvent(mContext, EventName.getAfSucc(), afSuccMap);
                // When an event version is set, the same payload is also logged under the event
                // name with the version suffix.
                if (EventName.checkEventVersion()) {
                    AppsFlyerLib.getInstance().logEvent(mContext, EventName.getAfSucc() + EventName.getEventVersion(), afSuccMap);
                }
            }
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> map) {

        }

        @Override
        public void onAttributionFailure(String s) {

        }
    };

    /*
     * 获取新数据
     * */
    private void getNewData(Map<String, Object> conversionData) {
        if (conversionData != null) {
            // Organic installs are reported as (true, false) and never cached. Statuses other than
            // the two strings compared here do nothing.
            if (conversionData.get("af_status").equals("Organic")) {
                if (!isGetCache) {
                    returnListener.onAppsFlyerReturnChannel(true, false);
                }
            } else if (conversionData.get("af_status").equals("Non-organic")) {
                // Non-organic data is saved even when a cache was replayed, so the stored copy
                // always follows the latest non-organic result; getCacheData replays it on the
                // next preInit.
                boolean isPutHashMapData = SpUtil.getInstance(mContext).saveConversionData(conversionData);
                LogUtil.d(TAG, "Cache onInstallConversionDataLoaded: isPutHashMapData--->" + isPutHashMapData);
                if (!isGetCache) {
                    returnAdMediaSource(conversionData);
                }
            }
        }
    }

    /*
     * 返回渠道id
     * */
    private void returnAdMediaSource(Map<String, Object> conversionData) {
        // The value is cast to String, so media_source is expected to hold text. A missing key
        // skips the channel check and the source write.
        String Af_media_source = (String) conversionData.get("media_source");
        if (Af_media_source != null) {
            LogUtil.d(TAG, "AF_SafeChannel---Af_media_source:" + Af_media_source);
            // Case-insensitive substring match against a fixed list of network names. Any match
            // marks the channel safe and logs the safe-channel event with the raw source; anything
            // else clears the flag.
            if (Af_media_source.toLowerCase().contains("unity") ||
                    Af_media_source.toLowerCase().contains("ironsource") ||
                    Af_media_source.toLowerCase().contains("applovin") ||
                    Af_media_source.toLowerCase().contains("bytedance") ||
                    Af_media_source.toLowerCase().contains("adcolony") ||
                    Af_media_source.toLowerCase().contains("vungle") ||
                    Af_media_source.toLowerCase().contains("mintegral") ||
                    Af_media_source.toLowerCase().contains("googleadwords") ||
                    Af_media_source.toLowerCase().contains("chartboost") ||
                    Af_media_source.toLowerCase().contains("tapjoy") ||
                    Af_media_source.toLowerCase().contains("snapchat") ||
                    Af_media_source.toLowerCase().contains("twitter")) {
                mIsSafeChannel = true;
                Map afSafeChannelMap = new HashMap();
                afSafeChannelMap.put("media_source", Af_media_source);
                LogUtil.d(TAG, "EventName AF_SafeChannel------>" + EventName.getAfSafeChannel() + "--" + "Af_media_source:" + Af_media_source);
                AppsFlyerLib.getInstance().logEvent(mContext, EventName.getAfSafeChannel(), afSafeChannelMap);
            } else {
                mIsSafeChannel = false;
            }
            // Only live data overwrites the stored source; a replay keeps the value already
            // stored.
            if (!isGetCache) {
                SpUtil.getInstance(mContext).putString("sp_media_source", Af_media_source);
            }
        }

        String af_campaign = (String) conversionData.get("campaign");
        if (af_campaign != null) {
            if (!isGetCache) {
                // Only the last underscore-separated segment is kept: "a_b_c" stores "c", and a
                // campaign without underscores is stored whole. split drops trailing empty
                // strings, so "_" yields an empty array and nothing is stored.
                String[] AF_Campaign = af_campaign.split("_");
                if (AF_Campaign.length != 0) {
                    String cName = AF_Campaign[AF_Campaign.length - 1];
                    SpUtil.getInstance(mContext).putString("sp_campaign", cName);
                }
            }
        }

        // The count is reset and any earlier 3002 alarm cancelled first, so a replay followed by
        // live data restarts one repeat instead of running two.
        ListenerRepeatCount = 0;
        AlarmScheduler.getInstance(mContext).cancelAlarm(3002);
        // Repeats every USER_REPEAT_INTERVAL. Ticks 1 to 240 report (false, mIsSafeChannel) and
        // tick 241 cancels the alarm; 240 × 500 = 120000, the two minutes of the field comment
        // when read as milliseconds.
        AlarmScheduler.getInstance(mContext).setAlarm(3002, USER_REPEAT_INTERVAL, USER_REPEAT_INTERVAL, true, new Alarm.Callback() {
            @Override
            public void onAlarm(int typeCode) {
                ListenerRepeatCount += 1;
                LogUtil.d(TAG, "alarmRepeat mIsSafeChannel: " + mIsSafeChannel + "||" + "ListenerRepeatCount: " + ListenerRepeatCount);
                if (ListenerRepeatCount <= LISTENER_REPEATCOUNT) {
                    // notifyAFStatus or onDestory can stop these reports before the count runs
                    // out.
                    returnListener.onAppsFlyerReturnChannel(false, mIsSafeChannel);
                } else {
                    AlarmScheduler.getInstance(mContext).cancelAlarm(3002);
                }
            }
        });
    }

    /**
     * Tick counter for alarm 3002. It is reset on each returnAdMediaSource call and incremented
     * only inside the alarm callback.
     */
    private int ListenerRepeatCount;
    private final long USER_REPEAT_INTERVAL = 500;
    /**
     * (60 × 2) × 2 = 240 ticks before the alarm cancels itself.
     */
    private final int LISTENER_REPEATCOUNT = (60 * 2) * 2; //监听器的在2分钟内一直轮询


    /*
     * 初始化
     * */
    public void preInit(Application mApplication, String AppsFlyerDevKey, String actualGameName, boolean isShowLog, AppsFlyerReturnListener mAppsFlyerReturnListener) {
        // Keeps the application context rather than the caller's object, since this singleton
        // outlives any single screen.
        this.mContext = mApplication.getApplicationContext();

        this.returnListener = mAppsFlyerReturnListener;

        LogUtil.setDebugLog(isShowLog);

        EventName.setGameName(actualGameName);
        // mContext must already be set because getPhoneLanguage reads the country and logs two
        // events. A Russian result selects the alternate host domain; every other result uses the
        // default one.
        if (getPhoneLanguage().equals(PhoneLanguage.LANG_RU)) {
            AppsFlyerLib.getInstance().setHost("", "appsflyersdk.com");
        } else {
            AppsFlyerLib.getInstance().setHost("", "appsflyer.com");
        }

        //appsFlyer的正常初始化
        AppsFlyerLib.getInstance().init(AppsFlyerDevKey, conversionDataListener, mApplication);
        // Called after init so the SDK starts with the dev key and listener already configured.
        AppsFlyerLib.getInstance().start(mApplication);

        //获取本地缓存的广告渠道
        getCacheData();
        // The cache is read before this registration, so isGetCache is already decided when
        // callbacks arrive through it.
        AppsFlyerLib.getInstance().registerConversionListener(mContext, conversionDataListener);
        AlarmManager.getInstance().onStart(mApplication);
    }

    /**
     * The country code wins over the language, and the language is used only when no country case
     * matches. Any unmatched language falls to LANG_OTH, so the switch fallbacks always yield a
     * value. Example: country "CA" with language "fr" misses the switch and gives LANG_FR, while
     * country "US" with language "es" gives LANG_OTH.
     */
    public PhoneLanguage getPhoneLanguage() {
        String language = RegionUtils.getLanguage();
        String country = RegionUtils.getCountry(mContext);
        LogUtil.d(TAG, "PhoneLanguage--->" + EventName.getLang("_lang_" + language + "_cc" + country + EventName.getEventVersion()));
        // Logs the raw language/country pair, plus the event version suffix, before any mapping.
        AppsFlyerLib.getInstance().logEvent(mContext, EventName.getLang("_lang_" + language + "_cc" + country + EventName.getEventVersion()), null);
        PhoneLanguage mPhoneLanguage = null;
        switch (country) {
            case "KR":
                mPhoneLanguage = PhoneLanguage.LANG_KR;
                break;
            case "JP":
                mPhoneLanguage = PhoneLanguage.LANG_JP;
                break;
            case "DE":
                mPhoneLanguage = PhoneLanguage.LANG_DE;
                break;
            case "FR":
                mPhoneLanguage = PhoneLanguage.LANG_FR;
                break;
            case "RU":
                mPhoneLanguage = PhoneLanguage.LANG_RU;
                break;
            case "BR":
                mPhoneLanguage = PhoneLanguage.LANG_PT;   //PT
                break;
            case "ID":
                mPhoneLanguage = PhoneLanguage.LANG_ID;  //ID
                break;
            case "PH":
                mPhoneLanguage = PhoneLanguage.LANG_PH; //PH
                break;
            case "MX":
                mPhoneLanguage = PhoneLanguage.LANG_MX; //MX
                break;
            case "TH":
                mPhoneLanguage = PhoneLanguage.LANG_TH; //TH
                break;
            case "VN":
                mPhoneLanguage = PhoneLanguage.LANG_VN; //VN
                break;
            case "EG":
                mPhoneLanguage = PhoneLanguage.LANG_EG; //EG
                break;
            case "TR":
                mPhoneLanguage = PhoneLanguage.LANG_TR; //TR
                break;
            case "US":
                mPhoneLanguage = PhoneLanguage.LANG_OTH; //US
                break;
        }
        // Reached only when the country matched none of the cases above.
        if (mPhoneLanguage == null) {
            if (language.equals("ko")) {
                mPhoneLanguage = PhoneLanguage.LANG_KR;
            } else if (language.equals("ja")) {
                mPhoneLanguage = PhoneLanguage.LANG_JP;
            } else if (language.equals("ru")) {
                mPhoneLanguage = PhoneLanguage.LANG_RU;
            } else if (language.equals("pt")) {
                mPhoneLanguage = PhoneLanguage.LANG_PT;  // PT
            } else if (language.equals("id")) {
                mPhoneLanguage = PhoneLanguage.LANG_ID; // ID
            } else if (language.equals("tl") || language.equals("fil")) {
                mPhoneLanguage = PhoneLanguage.LANG_PH; // PH
            } else if (language.equals("es")) {
                mPhoneLanguage = PhoneLanguage.LANG_MX; // MX
            } else if (language.equals("th")) {
                mPhoneLanguage = PhoneLanguage.LANG_TH; // TH
            } else if (language.equals("vi")) {
                mPhoneLanguage = PhoneLanguage.LANG_VN; // VN
            } else if (language.equals("de")) {
                mPhoneLanguage = PhoneLanguage.LANG_DE; // DE
            } else if (language.equals("fr")) {
                mPhoneLanguage = PhoneLanguage.LANG_FR; // FR
            } else if (language.equals("ar")) {
                mPhoneLanguage = PhoneLanguage.LANG_EG;  // EG
            } else if (language.equals("tr")) {
                mPhoneLanguage = PhoneLanguage.LANG_TR;  // TR
            } else if (language.equals("en")) {
                mPhoneLanguage = PhoneLanguage.LANG_OTH; //US UK 之类
            } else {
                mPhoneLanguage = PhoneLanguage.LANG_OTH;
            }
        }
        // A second event records the resolved value, with the enum's string form concatenated into
        // the name.
        AppsFlyerLib.getInstance().logEvent(mContext, EventName.getLang("_lucky_" + mPhoneLanguage), null);
        return mPhoneLanguage;
    }

    public void getServerTime(ServerLocalTimeCallback callback) {
        // Sends the default time zone's short display name, without daylight time, URL-encoded as
        // a query parameter.
        String uri = HttpUtil.getInstance().getTimeServerUrl() + "?timeZone=" + Uri.encode(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        HttpUtil.getInstance().get(uri, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure hands null to the callback, the same as a bad response.
                callback.localTime(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body can be read only once, so it is kept in a local variable for both
                    // logging and parsing.
                    String body = response.body().string();
                    LogUtil.d(TAG, "getEventEntryRes onResponse: getMessage--->" + body);
                    GetResourceUrlEntity getTimeEntity = new Gson().fromJson(body, GetResourceUrlEntity.class);
                    if (getTimeEntity != null) {
                        // Success needs code 0 and a non-null data value, read as epoch
                        // milliseconds and formatted by DateUtil with a null pattern. Every other
                        // path, including parse exceptions, passes null.
                        if (getTimeEntity.getCode() == 0) {
                            Long time = getTimeEntity.getData();
                            if (time != null) {
                                LogUtil.d(TAG, "" + time);
                                String localTime = DateUtil.format(new Date(time), null);
                                callback.localTime(localTime);
                                return;
                            }
                        }
                    }
                    callback.localTime(null);
                } catch (Exception ex) {
                    LogUtil.d(TAG, ex.getMessage());
                    callback.localTime(null);
                }
            }
        });

    }

    //发送邮件
    public void sendEmail(String emailAddress, String subject, String content, String playerId, String packageName, String osVersion) {
        //主板名与手机型号
        String androidBrand = Build.BOARD + " " + Build.MODEL;
        //获取手机系统SDK版本
        int androidVersion = Build.VERSION.SDK_INT;
        // The SDK level as text, e.g. 30 becomes "30", shown in the device details block.
        String androidOsVersionNum = androidVersion + "";
        // HTML mail body: the bold content, a placeholder line for the user, blank lines, then
        // user, device, app and language details for support.
        String s = "<!DOCTYPE html>\n" +
                "<html html xmlns=\"http://www.w3.org/1999/xhtml\">" +
                "<body>" +
                "    <p style=\"font-weight: bold;\">" + content + "</p>" +
                "    <p id=\"content\">Please write your own message here.</p> " +
                "    <br><br><br><br><br><br>" +
                "    <p>User ID: " + playerId + "</p>" +
                "    <p>Device Brand: " + androidBrand + "</p>" +
                "    <p>Android: " + androidOsVersionNum + "</p>" +
                "    <p>PackageName: " + packageName + "</p>" +
                "    <p>OS Version: " + osVersion + "</p>" +
                "    <p>Language Code: " + RegionUtils.getLanguage() + "</p>" +
                "</body></html>";
        // Sent through MailUtil using the application context stored by preInit.
        MailUtil.sendMail(mContext, subject, s, emailAddress);
    }

    public void setEventVersion(String version) {
        // Adds a leading underscore, so "2" becomes "_2". The result is appended directly to event
        // names wherever checkEventVersion allows versioned events.
        version = "_" + version;
        EventName.setEventVersion(version);
    }

    public NetWorkStatusListener getNetWorkStatusListener() {
        return netWorkStatusListener;
    }

    public void setNetWorkStatusListener(NetWorkStatusListener listener) {
        netWorkStatusListener = listener;
        // The receiver is created and registered only once; later calls just replace the stored
        // listener. onDestory unregisters it and clears the field so a later call can register
        // again.
        if (mNetWorkBroadcastReceiver == null) {
            mNetWorkBroadcastReceiver = new NetWorkBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            mContext.registerReceiver(mNetWorkBroadcastReceiver, filter);
        }
    }


    /*
     * AF归因使用的enevt
     * */
    public void trackLevelPlay(int level) {
        // Logs up to three events per call: the plain level event, one suffixed with the level
        // (level 7 adds "_7"), and the versioned plain event when a version is set.
        AppsFlyerLib.getInstance().logEvent(mContext, EventName.getLEVEL(), null);
        AppsFlyerLib.getInstance().logEvent(mContext, EventName.getLEVEL() + "_" + level, null);
        if (EventName.checkEventVersion()) {
            AppsFlyerLib.getInstance().logEvent(mContext, EventName.getLEVEL() + EventName.getEventVersion(), null);
        }
    }

    public void notifyAFStatus() {
        // Stops the 3002 channel reports early and logs the channel-buy event.
        AlarmScheduler.getInstance(mContext).cancelAlarm(3002);
        AppsFlyerLib.getInstance().logEvent(mContext, EventName.getAfChannelBuy(), null);
    }

    public void trackLuckBalance(int level, float balance) {
        Map<String, Object> luckyBalanceMap = new HashMap();
        luckyBalanceMap.put("balance", balance);
        LogUtil.d(TAG, "trackLuckBalance EventName：LuckBalance：" + EventName.getLuckBalance());
        // The float balance is sent in the map under "balance"; the versioned copy is logged only
        // when a version is set.
        AppsFlyerLib.getInstance().logEvent(mContext, EventName.getLuckBalance(), luckyBalanceMap);
        if (EventName.checkEventVersion()) {
            AppsFlyerLib.getInstance().logEvent(mContext, EventName.getLuckBalance() + EventName.getEventVersion(), luckyBalanceMap);
        }

        // The level's digit count picks the zero padding, so the level reaches three characters: 7
        // gives "007", 42 gives "042", 123 stays "123".
        int maxBalanceInt = NumberUtil.digitCount(level);

        LogUtil.d(TAG, "trackLuckBalance maxBalanceInt：" + maxBalanceInt);
        StringBuffer MaxSbBalanceString = getSbBalanceString(maxBalanceInt);
        MaxSbBalanceString.append(level);
        LogUtil.d(TAG, "trackLuckBalance MaxSbBalanceString.toString()：" + MaxSbBalanceString.toString());

        // Floors the balance, then rounds down to a multiple of 5 by integer division: 12.9 → 12 →
        // 10, padded to "010".
        int balanceInt = (((int) Math.floor(balance)) / 5) * 5;
        StringBuffer LevelSbBalanceString = getSbBalanceString(NumberUtil.digitCount(balanceInt));
        LevelSbBalanceString.append(balanceInt);
        LogUtil.d(TAG, "trackLuckBalance LevelSbBalanceString.toString()：" + LevelSbBalanceString.toString());
        // The final event name combines the padded level and the padded balance bucket.
        AppsFlyerLib.getInstance().logEvent(mContext, EventName.getLuckBalance_balance(MaxSbBalanceString.toString(), LevelSbBalanceString.toString()), null);
    }

    /**
     * Returns "00" for one digit, "0" for two, and an empty buffer otherwise; the caller appends
     * the number itself.
     */
    private StringBuffer getSbBalanceString(int intType) {
        StringBuffer SBBalanceString = new StringBuffer();
        switch (intType) {
            case 1:
                SBBalanceString.append("00");
                return SBBalanceString;
            case 2:
                SBBalanceString.append("0");
                return SBBalanceString;
            default:
                break;
        }
        return SBBalanceString;
    }

    /**
     * Stops the 3002 repeat and unregisters the conversion listener and the network receiver;
     * returnListener is cleared, so the other callbacks must not run after this.
     */
    public void onDestory() {
        // Cancels the 3002 repeat first, so no tick fires once returnListener is cleared below.
        AlarmScheduler.getInstance(mContext).cancelAlarm(3002);
        AppsFlyerLib.getInstance().unregisterConversionListener();
        if (returnListener != null) {
            returnListener = null;
        }
        if (mNetWorkBroadcastReceiver != null) {
            // Unregistered and set to null, so setNetWorkStatusListener can register a fresh
            // receiver later.
            mContext.unregisterReceiver(mNetWorkBroadcastReceiver);
            mNetWorkBroadcastReceiver = null;
        }
    }
}
