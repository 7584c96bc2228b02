/*
 * Enumerates three ad placement moments, each carrying a fixed integer code.
 */
package os.sdk.ad.med.ad.scene;

public enum AdScene {

    SplashEnd(0),
    Resume(1),
    NextLevel(2);

    private int value;
    AdScene(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
