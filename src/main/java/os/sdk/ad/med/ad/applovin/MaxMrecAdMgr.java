/*
 * Manages one AppLovin MAX MREC view in the same way as the banner manager. loadMrec inflates an
 * MREC layout into the activity's content, adds a hidden 250 dp tall MaxAdView and starts loading.
 * show and hide toggle visibility and also switch between the two formats: showing the MREC hides
 * the banner, and hiding it shows the banner with auto refresh on. The autoRefreshing flag again
 * tells onAdLoaded whether to stop auto refresh after each load. Display and click events are
 * logged under banner event names passed through banner2MrecLoadName.
 */
package os.sdk.ad.med.ad.applovin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.HashMap;

import os.sdk.ad.med.R;
import os.sdk.ad.med.analysis.AnalyzeMgr;
import os.sdk.ad.med.analysis.EventName;
import os.sdk.ad.med.utils.LogUtil;

public class MaxMrecAdMgr implements MaxAdViewAdListener {
    /**
     * Context from the first getInstance call; it is also passed to MaxBannerAdMgr.getInstance,
     * which creates the banner manager with it if none exists.
     */
    private Context context;
    private static volatile MaxMrecAdMgr instance;

    private MaxMrecAdMgr(Context context) {
        this.context = context;
    }

    public static MaxMrecAdMgr getInstance(Context context) {
        if (instance == null) {
            synchronized (MaxMrecAdMgr.class) {
                if (instance == null) {
                    instance = new MaxMrecAdMgr(context);
                }
            }
        }

        return instance;
    }

    /**
     * Container from the latest setupContainer call; loadMrec detaches it before inflating a new
     * layout.
     */
    private static FrameLayout mrecContainer;
    private MaxAdView adView;
    private boolean autoRefreshing = false;
    private boolean shown = false;

    private void setupContainer(Activity activity) {
        ViewGroup rootContainer = activity.findViewById(android.R.id.content);
        // The layout is attached to the content view, so the lookup searches from the content
        // root.
        View view = LayoutInflater.from(activity).inflate(R.layout.mrec_layout, rootContainer);
        mrecContainer = view.findViewById(R.id.mrecContainer);
    }

    private String describeAd(MaxAd ad) {
        return " AdUnitId: " + ad.getAdUnitId() + ", NetworkName: " + ad.getNetworkName() + ", Format " + ad.getFormat();
    }

    public void startAutoRefresh() {
        if (!shown) {
            LogUtil.i("AlManxMRECAdMgr", "没有展示，刷新无效");
            return;
        }
        if (adView != null) {
            LogUtil.i("AlManxMRECAdMgr", "开始自动刷新");
            autoRefreshing = true;
            adView.startAutoRefresh();
        }
    }

    @SuppressLint("ResourceAsColor")
    public void loadMrec(Activity activity, String adUnitId) {
        // An MREC loaded before is destroyed and its layout removed before the new one is set up.
        if (adView != null) {
            adView.destroy();
            // Only the container view is detached here, whereas the banner manager removes the
            // container's parent.
            shown = false;
            ((ViewGroup) mrecContainer.getParent()).removeView(mrecContainer);
        }
        setupContainer(activity);

        adView = new MaxAdView(adUnitId, MaxAdFormat.MREC, activity);
        adView.setListener(this);

        Context context = activity.getApplicationContext();

        // 250 dp in pixels; at a density of 3, for example, this gives 750 px.
        int mrec_height = AppLovinSdkUtils.dpToPx(context, 250);

        LogUtil.e("AlManxMRECAdMgr", "mrec_height px " + mrec_height);

        FrameLayout.LayoutParams
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mrec_height);
        adView.setLayoutParams(lp);

        adView.setVisibility(View.GONE);
        mrecContainer.addView(adView);

        // Load the ad
        adView.loadAd();
        adView.startAutoRefresh();
        LogUtil.i("AlManxMRECAdMgr", "inited mrec");
    }

    public void show(boolean autoRefresh) {
        if (shown) {
            LogUtil.i("AlManxMRECAdMgr", " show failed");
            return;
        }
        LogUtil.i("AlManxMRECAdMgr", " adview" + adView);
        if (adView != null) {
            // The banner is hidden first so that the two formats are not on screen together.
            MaxBannerAdMgr.getInstance(context).hide();
            autoRefreshing = autoRefresh;
            shown = true;
            adView.setVisibility(View.VISIBLE);
            adView.startAutoRefresh();
        }
    }

    public void hide() {
        Log.d("AlManxMRECAdMgr", "hideMrecAd: ");
        if (!shown) {
            return;
        }
        if (adView != null) {
            // The banner's show returns early if it is already shown or was never loaded, so this
            // may leave it unchanged.
            MaxBannerAdMgr.getInstance(context).show(true);
            shown = false;
            adView.setVisibility(View.GONE);
            autoRefreshing = false;
        }
    }


    /*
     * ---------------------------------------------- Custom API's ---------------------------------------------
     */

    /**
     * 立即刷新一次。
     **/
    public void refreshOnce() {
        if (!shown) {
            LogUtil.i("AlManxMRECAdMgr", "没有展示，刷新无效");
            return;
        }
        LogUtil.e("AlManxMRECAdMgr", "停止自动刷新，开始手动刷新一次");

        if (adView != null) {
            autoRefreshing = false;
            LogUtil.i("AlManxMRECAdMgr", "开始刷新一次");
            adView.startAutoRefresh();
        }
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        LogUtil.i("AlManxMRECAdMgr", "onAdLoaded : " + describeAd(ad));
        // Same rule as the banner: unless show or startAutoRefresh asked for continuous refresh,
        // refresh stops after this ad.
        if (!autoRefreshing) {
            adView.stopAutoRefresh();
        }

        AnalyzeMgr.getSingleton().LogMrecLoad(
                "1",
                "4",
                ad.getNetworkName(),
                ad.getAdUnitId()
        );
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        LogUtil.i("AlManxMRECAdMgr", "onAdLoadFailed : " + error.getCode());
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
        LogUtil.i("AlManxMRECAdMgr", "onAdDisplayed :" + describeAd(ad));

        HashMap<String, String> map = new HashMap<>();
        map.put("_Ad_TYPE", String.valueOf(4));//4-mrec
        map.put("ad_source", ad.getNetworkName());
        map.put("ad_id", ad.getAdUnitId());
        // Uses the banner show event names run through banner2MrecLoadName, with _Ad_TYPE 4 to
        // mark the MREC.
        AnalyzeMgr.getSingleton().LogEvent(EventName.banner2MrecLoadName(EventName.get_ad_banner_show()), map);
        AnalyzeMgr.getSingleton().LogEvent(EventName.banner2MrecLoadName(EventName.getBannerShowName(ad.getNetworkName())), map);
    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        LogUtil.i("AlManxMRECAdMgr", "onAdHidden : " );
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        LogUtil.i("AlManxMRECAdMgr", "onAdClicked : " + describeAd(ad));
        HashMap<String, String> map = new HashMap<>();
        map.put("_Ad_TYPE", String.valueOf(4));
        map.put("ad_source", ad.getNetworkName());
        map.put("ad_id", ad.getAdUnitId());
        AnalyzeMgr.getSingleton().LogEvent(EventName.banner2MrecLoadName(EventName.get_ad_banner_click()), map);
        AnalyzeMgr.getSingleton().LogEvent(EventName.banner2MrecLoadName(EventName.getBannerClickName(ad.getNetworkName())), map);
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        LogUtil.i("AlManxMRECAdMgr", "onAdDisplayFailed : " + describeAd(ad));
    }

    @Override
    public void onAdExpanded(final MaxAd ad) {
        LogUtil.i("AlManxMRECAdMgr", "onAdExpanded : " + describeAd(ad));
    }

    @Override
    public void onAdCollapsed(final MaxAd ad) {
        LogUtil.i("AlManxMRECAdMgr", "onAdCollapsed : " + describeAd(ad));
    }
}
