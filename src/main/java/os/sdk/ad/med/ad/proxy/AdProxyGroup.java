/*
 * Holds an ordered list of ad proxies, filled by subclasses, and shows through the first one that
 * is ready. showOrDefer tries every proxy and, if none is ready, sets pendingShow. The next
 * onProxyLoaded report clears the flag and retries with that report's entry. logAdShow and
 * logAdClick send interstitial analytics with type 1, and a show for the Resume scene also records
 * the time in AlMaxMgr.
 */
package os.sdk.ad.med.ad.proxy;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import os.sdk.ad.med.ad.AlMaxMgr;
import os.sdk.ad.med.ad.scene.AdScene;
import os.sdk.ad.med.analysis.AnalyzeMgr;
import os.sdk.ad.med.analysis.EventName;
import os.sdk.ad.med.utils.LogUtil;

public abstract class AdProxyGroup {
    protected List<AdProxy> proxies = new ArrayList();
    protected boolean pendingShow = false;
    /**
     * Static and never reset, so the delays keep growing across calls and across groups.
     */
    private static int delayStep;


    protected AdProxyGroup(Activity activity, boolean bannerAdNeedSize) {

    }

    /**
     * Staggers the proxies' shows 500 ms apart. With delayStep at 0 and two proxies, they get 2500
     * and 3000 ms, and a second call continues at 3500 and 4000 ms. These scheduled shows skip the
     * readiness check.
     */
    protected void scheduleAll() {
        if (hasProxies()) {
            for (int i = 0; i < proxies.size(); i++) {
                delayStep++;
                proxies.get(i).scheduleShowAfter(
                        2000 + delayStep * 500);
            }
        }
    }

    public void logAdClick(String platformName, String adunitID, int entry) {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("entry", String.valueOf(entry));
        maps.put("_Ad_TYPE", "1");
        maps.put("ad_source", platformName);
        maps.put("ad_id", adunitID);
        AnalyzeMgr.getSingleton().LogEvent(EventName.get_Ad_Click(), maps);
    }

    public void setPendingShow(boolean pendingShow) {
        this.pendingShow = pendingShow;
    }

    public void logAdShow(String platformName, String adunitID, int entry) {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("entry", entry + "");
        maps.put("_Ad_TYPE", "1");
        maps.put("ad_source", platformName);
        maps.put("ad_id", adunitID);
        AnalyzeMgr.getSingleton().LogEvent(EventName.get_Ad_Show(), maps);
        AnalyzeMgr.getSingleton().LogEvent(
                EventName.get_Interstitial_Show(),
                maps);
                AnalyzeMgr.getSingleton().logEventAdSource(platformName, maps);

        LogUtil.d("AdProxy", "onAdDisplayed index:"+ entry);

        // Picks the placement event by scene. SplashEnd counts as start, Resume also stamps
        // lastResumePlayTime, and every other entry is logged as game end.
        if (entry == AdScene.SplashEnd.getValue()) {
            AnalyzeMgr
                    .getSingleton()
                    .LogEvent(
                            EventName
                                    .get_Interstitial_Place_Start(),
                            maps);
        } else if (entry == AdScene.Resume.getValue()) {
            AlMaxMgr.lastResumePlayTime = new Date();
            AnalyzeMgr
                    .getSingleton()
                    .LogEvent(
                            EventName
                                    .get_Interstitial_Place_Resume(),
                            maps);

        } else {
            AnalyzeMgr
                    .getSingleton()
                    .LogEvent(
                            EventName
                                    .get_Interstitial_Place_Gameend(),
                            maps);
        }
    }

    protected boolean hasProxies(){
        return proxies.size() > 0;
    }

    /**
     * 插页广告准备完毕
     */
    public void onProxyLoaded(String platformName, String adunitID, int entryStyle) {
        LogUtil.e("AdProxy"," onAdLoaded "+ platformName);
        if(pendingShow)
        {
            LogUtil.e("AdProxy","ad loaded to show "+ platformName);
            // Cleared before tryShow, so only one load report triggers the deferred show. If
            // tryShow finds nothing ready, the request is dropped.
            pendingShow = false;
            tryShow(entryStyle);
        }
    }

    /**
     * 展示插页广告
     */
    public boolean showOrDefer(){
        if(!tryShowAny()){
            pendingShow = true;
            return false;
        }else{
            return true;
        }
    }

    /**
     * 按entryStyle 展示插页广告
     */
    public boolean tryShow(int entryStyle){
        // Goes through the proxies in list order and stops at the first whose tryShowAt posts a
        // show; an empty list gives false. Unlike tryShowAny, it does not update lastPlayTime.
        if(hasProxies()){
            for(int i=0;i< proxies.size();i++){
                LogUtil.e("AdProxy","tryShow for："+ i);
                if(proxies.get(i).tryShowAt(entryStyle)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 展示一个插页广告
     */
    public boolean tryShowAny(){
        if(hasProxies()){
            for(int i=0;i< proxies.size();i++){
                if(proxies.get(i).tryShowNow()){
                    // Only a successful show through this path stamps AlMaxMgr.lastPlayTime.
                    AlMaxMgr.lastPlayTime = new Date();
                    return true;
                }
            }
        }
        return false;
    }

    public void init(Context context) {
    }
}
