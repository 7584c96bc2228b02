/*
 * Lets ad code tell a listener when an interstitial starts and when it closes.
 */
package os.sdk.ad.med.listener;

public interface InterstitialAdCallback {
    void onInterstitialAdStarted();

    void onInterstitialAdClosed();
}
