// Stand-in for the Google Mobile Ads SDK's AdRequest: here it carries only the ad string.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
    private final String adString;

    private AdRequest(String adString) {
        this.adString = adString;
    }

    public String getAdString() {
        return adString;
    }

    public static class Builder {
        private String adString;

        public Builder setAdString(String adString) {
            this.adString = adString;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(adString);
        }
    }
}
