/*
 * Shared base for the ad adapters: subclasses put loaded ads into adsByPlacement, and showAd looks
 * one up by placement, records it as currentAd and shows it on the UI thread. Signal collection is
 * handed straight to signalCollector, which subclasses must set.
 */
package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Base class for all the supported ad formats. */
public abstract class BaseScarAdapter implements ScarAdapter {
    /**
     * A ConcurrentHashMap rejects null keys, so showAd with a null placement throws
     * NullPointerException instead of reporting a no-ad error.
     */
    protected Map<String, ads.LoadedAd> adsByPlacement;
    protected signals.SignalCollector signalCollector;
    protected AdEventListener listener;
    protected ads.LoadedAd currentAd;

    public BaseScarAdapter(AdEventListener listener) {
        this.adsByPlacement = new ConcurrentHashMap<>();
        this.listener = listener;
    }

    @Override
    public void showAd(Activity activity, String adString, String placement) {
        ads.LoadedAd ad = adsByPlacement.get(placement);
        // A missing placement is reported through the listener as a no-ad error, and nothing is
        // shown.
        if (ad == null) {
            listener.handleError(AdError.noAdError(
                    placement,
                    adString,
                    "Could not find ad for placement '" + placement + "'."));
            return;
        }

        // Set before the show is posted, so currentAd already names this ad while the show is
        // pending.
        currentAd = ad;

        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ad.show(activity);
            }
        });
    }

    @Override
    public void collectSignals(Context context, String[] formats, String[] uniqueAdUnitIds,
                               signals.SignalsCallback callback) {
        // The constructor leaves signalCollector unset; a subclass must assign it before this is
        // called.
        signalCollector.collectSignals(context, formats, uniqueAdUnitIds, callback);
    }
}
