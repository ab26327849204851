/*
 * Base for one placement's ad: it holds the context, the request and the error listener, and gives
 * subclasses the parts they share. A subclass loads with networkRequest, stores the SDK ad and
 * attaches showCallback on success, calls loadFailed on failure, and guards show with canShow, so
 * each failure reaches the listener as an AdError built from this request.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.unity3d.scar.adapter.common.AdError;
import com.unity3d.scar.adapter.common.AdEventListener;

/** An ad of one placement, loaded through the Google Mobile Ads SDK and shown once loaded. */
public abstract class LoadedAd {
    protected final Context context;
    protected final AdRequest request;
    protected final AdEventListener listener;

    protected LoadedAd(Context context, AdRequest request, AdEventListener listener) {
        this.context = context;
        this.request = request;
        this.listener = listener;
    }

    /**
     * Only the ad string goes into the SDK request; subclasses pass the placement id to the SDK as
     * the ad unit id.
     */
    protected com.google.android.gms.ads.AdRequest networkRequest() {
        return new com.google.android.gms.ads.AdRequest.Builder().setAdString(request.getAdString()).build();
    }

    protected FullScreenContentCallback showCallback() {
        return new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                listener.handleError(AdError.internalShowError(request, adError.getMessage()));
            }
        };
    }

    protected void loadFailed(LoadAdError loadAdError) {
        listener.handleError(AdError.internalLoadError(request, loadAdError.getMessage()));
    }

    /** True when the ad has loaded; else the listener gets AD_NOT_LOADED_ERROR. */
    protected boolean canShow(Object ad) {
        if (ad == null) listener.handleError(AdError.adNotLoadedError(request));
        return ad != null;
    }

    public abstract void show(Activity activity);
}
