/*
 * Builds one interstitial group from a list of configured ads. Only entries with a non-empty id
 * whose platform matches the AppLovin display name, ignoring case, become MaxInterstitialAdMgr
 * children, each given its position in proxies. After filling, it shows at once when showNow is
 * set, then calls scheduleAll.
 */
package os.sdk.ad.med.ad;

import android.app.Activity;

import java.util.List;

import os.sdk.ad.med.ad.applovin.MaxInterstitialAdMgr;
import os.sdk.ad.med.ad.proxy.AdProxyGroup;
import os.sdk.ad.med.analysis.AnalyzeMgr;
import os.sdk.ad.med.utils.LogUtil;
import os.sdk.ad.med.utils.Utils;

public class InterstitialProxy extends AdProxyGroup{

    public InterstitialProxy(Activity activity, List<AdItem> ids, boolean showNow) {
        super(activity, true);
        if (ids == null || ids.size() == 0)
            return;
        for (int i = 0; i < ids.size(); i++) {
            AdItem adItem = ids.get(i);
            String platformName = adItem.getAdPlatform();

            if (!Utils.StringEmptyOrNull(adItem.getAdId())) {
                    // Every non-empty id is logged as a type 1 request, including ids from other
                    // platforms that get no child.
                    if(platformName.equalsIgnoreCase(AdConfig.AdPlatform.APPLOVIN.getDisplayName()))
                        proxies.add(new MaxInterstitialAdMgr(activity, this, adItem.getAdId(), proxies.size()));

                AnalyzeMgr.getSingleton().logEventAdRequest("1",
                        platformName,adItem.getAdId());
            }
        }
        LogUtil.e("Intersitial size ", proxies.size() + " ");
        if (showNow)
            showOrDefer();
        scheduleAll();
    }
}
