/*
 * Collects signals with a SignalCollector and turns each load into a placement ad. Each ad is
 * built with the adapter's listener, stored under its placement id and loaded later on the main
 * looper, so both load methods return before the SDK is called.
 */
package com.unity3d.scar.adapter.common;

import android.content.Context;

/** Loads interstitial and rewarded ads, and collects signals, through the Google Mobile Ads SDK. */
public class GmaScarAdapter extends BaseScarAdapter {
    public GmaScarAdapter(AdEventListener listener) {
        super(listener);
        this.signalCollector = new signals.SignalCollector();
    }

    @Override
    public void loadAd(Context context, ads.AdRequest request, AdLoadCallback callback) {
        ads.ScarInterstitialAd ad = new ads.ScarInterstitialAd(context, request, listener);
        adsByPlacement.put(request.getPlacementId(), ad);
        ThreadUtil.runOnUiThread(() -> ad.load(callback));
    }

    @Override
    public void loadRewardedAd(Context context, ads.AdRequest request, RewardedAdLoadCallback callback) {
        ads.ScarRewardedAd ad = new ads.ScarRewardedAd(context, request, listener);
        adsByPlacement.put(request.getPlacementId(), ad);
        ThreadUtil.runOnUiThread(() -> ad.load(callback));
    }
}
