/*
 * Plain holder pairing an ad unit id with its platform name, filled by AdConfig.parseAds from each
 * JSON ad entry.
 */
package os.sdk.ad.med.ad;

public class AdItem {
    private String adId;
    private String adPlatform;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdPlatform() {
        return adPlatform;
    }

    public void setAdPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
    }

}
