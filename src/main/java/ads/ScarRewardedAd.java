/*
 * Loads one rewarded ad for the request's placement and shows it when asked, relaying the earned
 * reward to the caller's callback. Success stores the ad and attaches the shared show callback
 * before telling the caller; a load failure goes only to the listener.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.unity3d.scar.adapter.common.AdEventListener;
import com.unity3d.scar.adapter.common.RewardedAdLoadCallback;

/** A rewarded ad: its callback hears when the user has earned the reward. */
public class ScarRewardedAd extends LoadedAd {
    private RewardedAd ad;
    private RewardedAdLoadCallback callback;

    public ScarRewardedAd(Context context, AdRequest request, AdEventListener listener) {
        super(context, request, listener);
    }

    public void load(RewardedAdLoadCallback callback) {
        // Kept in a field because show, not load, needs it for the reward; a later load replaces
        // it.
        this.callback = callback;
        RewardedAd.load(context, request.getPlacementId(), networkRequest(),
                new com.google.android.gms.ads.rewarded.RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        ad = rewardedAd;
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
        // The reward item itself is dropped; the callback only learns that a reward was earned.
        if (canShow(ad)) ad.show(activity, rewardItem -> callback.onUserEarnedReward());
    }
}
