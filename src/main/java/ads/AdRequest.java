package ads;

/** A request for an ad: the placement and the ad string that the caller got from its ad server. */
public class AdRequest {
    private final String placementId;
    private final String adString;

    public AdRequest(String placementId, String adString) {
        this.placementId = placementId;
        this.adString = adString;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getAdString() {
        return adString;
    }
}
