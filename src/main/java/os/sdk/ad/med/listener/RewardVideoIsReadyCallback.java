/*
 * Answers a readiness query at once and, if nothing was ready then, once more when a video loads.
 */
package os.sdk.ad.med.listener;

public interface RewardVideoIsReadyCallback {
    /**
     * The answer at the time of the request.
     */
    void isReady(boolean isReady);

    /**
     * Called later, once, when a video loads after a request that found none ready.
     */
    void rewardVideoReady();
}
