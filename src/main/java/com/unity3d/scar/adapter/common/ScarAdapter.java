package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;

/** Interface for all the supported ad formats. */
public interface ScarAdapter {

    /** Attempts to load an ad. */
    void loadAd(Context context, ads.AdRequest request,
                AdLoadCallback callback);

    /** Attempts to load an rewarded ad. */
    void loadRewardedAd(Context context, ads.AdRequest request,
                        RewardedAdLoadCallback callback);

    /** Attempts to show an ad. */
    void showAd(Activity activity, String adString, String placement);

    /** Perform signal collection for given format. */
    void collectSignals(Context context, String[] formats,
                        String[] uniqueAdUnitIds, signals.SignalsCallback callback);
}
