/*
 * Loads one interstitial for the request's placement and shows it when asked. Success stores the
 * ad, attaches the shared show callback and tells the caller; a load failure goes only to the
 * listener, so the caller's callback never hears of it.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.scar.adapter.common.AdEventListener;
import com.unity3d.scar.adapter.common.AdLoadCallback;

/** An interstitial ad. */
public class ScarInterstitialAd extends LoadedAd {
    private InterstitialAd ad;

    public ScarInterstitialAd(Context context, AdRequest request, AdEventListener listener) {
        super(context, request, listener);
    }

    public void load(AdLoadCallback callback) {
        InterstitialAd.load(context, request.getPlacementId(), networkRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // Until this runs the field is null, so a show before the load ends, or after it
                // fails, reports AD_NOT_LOADED_ERROR through canShow.
                ad = interstitialAd;
                ad.setFullScreenContentCallback(showCallback());
                callback.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                loadFailed(loadAdError);
            }
        });
    }

    @Override
    public void show(Activity activity) {
        if (canShow(ad)) ad.show(activity);
    }
}
