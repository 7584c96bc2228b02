/*
 * Manages one AppLovin MAX banner for the app. loadBanner inflates a banner layout into the
 * activity's content view and sets the container's vertical bias from the requested position. It
 * then adds a hidden MaxAdView that starts loading at once. show and hide only toggle visibility
 * and the shown flag, so show has no effect until loadBanner has created the view. The
 * autoRefreshing flag links the public methods to onAdLoaded, which stops SDK auto refresh after
 * each load unless the caller asked for it. Display and click callbacks report events to
 * AnalyzeMgr.
 */
package os.sdk.ad.med.ad.applovin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.transition.TransitionManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import java.util.HashMap;

import os.sdk.ad.med.R;
import os.sdk.ad.med.web.WebViewBridge;
import os.sdk.ad.med.ad.AlMaxMgr;
import os.sdk.ad.med.analysis.AnalyzeMgr;
import os.sdk.ad.med.analysis.EventName;
import os.sdk.ad.med.utils.ActivityUtils;
import os.sdk.ad.med.utils.LogUtil;

public class MaxBannerAdMgr implements MaxAdViewAdListener {
    /**
     * Context from the first getInstance call; later calls with another context keep this one. It
     * is the context handed to WebViewBridge.
     */
    private Context context;
    private static volatile MaxBannerAdMgr instance;

    private MaxBannerAdMgr(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on the volatile field creates at most one instance. The context
     * argument only matters on the very first call.
     */
    public static MaxBannerAdMgr getInstance(Context context) {
        if (instance == null) {
            synchronized (MaxBannerAdMgr.class) {
                if (instance == null) {
                    instance = new MaxBannerAdMgr(context);
                }
            }
        }

        return instance;
    }

    /**
     * Holds the container from the latest setupContainer call; loadBanner uses its parent to
     * remove the earlier layout before inflating a new one.
     */
    private static FrameLayout bannerContainer;
    private MaxAdView adView;
    /**
     * Read by onAdLoaded: when false, auto refresh is stopped after each load, so a refresh start
     * yields only one more ad.
     */
    private boolean autoRefreshing = false;
    /**
     * Guards show, hide, startAutoRefresh and refreshOnce; set only by show and cleared by hide or
     * a reload.
     */
    private boolean shown = false;

    private void setupContainer(Activity activity, AlMaxMgr.AdBannerPos bannerPos) {
        ViewGroup rootContainer = activity.findViewById(android.R.id.content);
        // Passing the root attaches the layout to the content view and returns the root itself, so
        // the id lookups here search the whole content tree.
        View view = LayoutInflater.from(activity).inflate(R.layout.banner_layout, rootContainer);
        bannerContainer = view.findViewById(R.id.adContainer);
        // Position the ad container vertically according to the requested banner position
        ConstraintSet set = new ConstraintSet();
        // The constraints come from the layout resource; only the container's vertical bias is
        // changed, where 0 is the top and 1 the bottom of the parent.
        set.clone(activity.getApplicationContext(), R.layout.banner_layout);
        ConstraintLayout constraintLayout = view.findViewById(R.id.constraintLayout);
        set.setVerticalBias(R.id.adContainer, bannerPos.getPosf());
        // beginDelayedTransition needs API 19, so older devices get the new position without
        // animation.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TransitionManager.beginDelayedTransition(constraintLayout);
        }
        set.applyTo(constraintLayout);

    }

    private String describeAd(MaxAd ad) {
        return " AdUnitId: " + ad.getAdUnitId() + ", NetworkName: " + ad.getNetworkName() + ", Format " + ad.getFormat();
    }

    public void startAutoRefresh() {
        if (!shown) {
            LogUtil.i("AlManxBannerAdMgr", "没有展示，刷新无效");
            return;
        }
        if (adView != null) {
            LogUtil.i("AlManxBannerAdMgr", "开始自动刷新");
            autoRefreshing = true;
            adView.startAutoRefresh();
        }
    }

    @SuppressLint("ResourceAsColor")
    public void loadBanner(Activity activity, AlMaxMgr.AdBannerPos bannerPos, String adUnitId) {
        // A banner loaded before is destroyed and its layout removed before the new one is set up.
        if (adView != null) {
            adView.destroy();
            shown = false;
            // The container's parent is the layout's top view, and removing that from its own
            // parent drops the whole old banner layout.
            View oldLayout = (View) bannerContainer.getParent();
            ((ViewGroup) oldLayout.getParent()).removeView(oldLayout);
        }
        setupContainer(activity, bannerPos);

        adView = new MaxAdView(adUnitId, activity);
        adView.setListener(this);

        Context context = activity.getApplicationContext();
        float density = context.getResources().getDisplayMetrics().density;
        LogUtil.e("AlManxBannerAdMgr", "density : " + density);
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        LogUtil.e("AlManxBannerAdMgr", " width=" + (float) metric.widthPixels + "   height=" + (float) metric.heightPixels);

        Resources resources = context.getResources();
        // The 50 is kept only when resources is null; otherwise the banner_height dimension in
        // pixels replaces it.
        int banner_height = 50;
        LogUtil.e("AlManxBannerAdMgr", "banner_height dp: " + banner_height);
        if (resources != null) {
            banner_height = resources.getDimensionPixelSize(R.dimen.banner_height);
            LogUtil.i("AlManxBannerAdMgr", "获取到dimension px " + banner_height);
        }
        // At a density of exactly 3.375 the resource value is overridden, so the banner is 150 px
        // tall whatever the dimension says.
        if (density == 3.375) {
            banner_height = 150;
        }

        LogUtil.e("AlManxBannerAdMgr", "banner_height px " + banner_height);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, banner_height);
        adView.setLayoutParams(lp);

        // Stays hidden while loading, until show makes it visible.
        adView.setVisibility(View.GONE);
        bannerContainer.addView(adView);

        // Load the ad
        adView.loadAd();
        // With autoRefreshing false, as it is after a fresh start or hide, onAdLoaded stops this
        // refresh again once the first ad arrives.
        adView.startAutoRefresh();
        LogUtil.i("AlManxBannerAdMgr", "inited banner");
    }

    /**
     * Returns early if already shown, and does nothing if no banner was loaded. The argument
     * decides whether refresh continues past the next load.
     */
    public void show(boolean autoRefresh) {
        if (shown) {
            LogUtil.i("AlManxBannerAdMgr", " show failed");
            return;
        }
        LogUtil.i("AlManxBannerAdMgr", " adview" + adView);
        if (adView != null) {
            autoRefreshing = autoRefresh;
            shown = true;
            adView.setVisibility(View.VISIBLE);
            adView.startAutoRefresh();
        }
    }

    /**
     * Hiding also clears autoRefreshing, so the next loaded ad stops auto refresh.
     */
    public void hide() {
        Log.d("AlManxBannerAdMgr", "hideBannerAd: ");
        if (!shown) {
            return;
        }
        if (adView != null) {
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
        // Clearing autoRefreshing before starting refresh makes onAdLoaded stop it after the next
        // ad, which gives a single refresh.
        if (!shown) {
            LogUtil.i("AlManxBannerAdMgr", "没有展示，刷新无效");
            return;
        }
        LogUtil.e("AlManxBannerAdMgr", "停止自动刷新，开始手动刷新一次");

        if (adView != null) {
            autoRefreshing = false;
            LogUtil.i("AlManxBannerAdMgr", "开始刷新一次");
            adView.startAutoRefresh();
        }
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        LogUtil.i("AlManxBannerAdMgr", "onAdLoaded : " + describeAd(ad));
        // The SDK's auto refresh is started in several places and is stopped here unless the
        // caller asked for continuous refresh.
        if (!autoRefreshing) {
            adView.stopAutoRefresh();
        }
        AnalyzeMgr.getSingleton().LogBannerLoad(
                "1",
                "3",
                ad.getNetworkName(),
                ad.getAdUnitId()
        );
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        LogUtil.i("AlManxBannerAdMgr", "onAdLoadFailed : " + error.getCode());
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
        LogUtil.i("AlManxBannerAdMgr", "onAdDisplayed :" + describeAd(ad));

        HashMap<String, String> map = new HashMap<>();
        map.put("_Ad_TYPE", String.valueOf(3));
        map.put("ad_source", ad.getNetworkName());
        map.put("ad_id", ad.getAdUnitId());
        AnalyzeMgr.getSingleton().LogEvent(EventName.get_ad_banner_show(), map);
        AnalyzeMgr.getSingleton().LogEvent(EventName.getBannerShowName(ad.getNetworkName()), map);

        // The web bridge is told only while a web view activity exists.
        if (ActivityUtils.getWebViewActivity() != null) {
            WebViewBridge.getInstance(context).sendEvent("onBannerAdDisplayed");
        }

    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        LogUtil.i("AlManxBannerAdMgr", "onAdHidden : " );
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        LogUtil.i("AlManxBannerAdMgr", "onAdClicked : " + describeAd(ad));
        HashMap<String, String> map = new HashMap<>();
        map.put("_Ad_TYPE", String.valueOf(3));
        map.put("ad_source", ad.getNetworkName());
        map.put("ad_id", ad.getAdUnitId());
        AnalyzeMgr.getSingleton().LogEvent(EventName.get_ad_banner_click(), map);
        AnalyzeMgr.getSingleton().LogEvent(EventName.getBannerClickName(ad.getNetworkName()), map);
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        LogUtil.i("AlManxBannerAdMgr", "onAdDisplayFailed : " + describeAd(ad));
    }

    @Override
    public void onAdExpanded(final MaxAd ad) {
        LogUtil.i("AlManxBannerAdMgr", "onAdExpanded : " + describeAd(ad));
    }

    @Override
    public void onAdCollapsed(final MaxAd ad) {
        LogUtil.i("AlManxBannerAdMgr", "onAdCollapsed : " + describeAd(ad));
    }
}
