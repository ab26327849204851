// Stand-in for the Google Mobile Ads SDK's AdFormat, with the formats that the adapter uses.
package com.google.android.gms.ads;

public enum AdFormat {
    INTERSTITIAL,
    REWARDED
}
