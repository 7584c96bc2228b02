/*
 * Show, hide and query operations for the loading window, so callers need not know how it is
 * drawn.
 */
package os.sdk.ad.med.listener;

/**
 * The window shown while a requested reward video is still loading.
 */
public interface LoadingRewardVideoView {
    void showLoadingRewardVideoWindow();

    void hideLoadingRewardVideoWindow();

    boolean isShowing();
}
