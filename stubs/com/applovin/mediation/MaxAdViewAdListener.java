/*
 * Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): a banner or MREC view's
 * callbacks.
 */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
