/*
 * Tells a listener that a reward video granted its reward and that it closed.
 */
package os.sdk.ad.med.listener;

public interface RewardVideoCallback {
    void rewardVideoReward();

    void rewardVideoClose();
}
