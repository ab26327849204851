/*
 * Runs GmaScarAdapter once end to end under Robolectric and prints every callback and error:
 * signals for two ad units, an interstitial load under 'video', a rewarded load under
 * 'rewardedVideo', then four shows. The load methods only post their work, so the main looper is
 * idled before the first show and after each one to keep the output in call order.
 */
package com.unity3d.scar.adapter.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A caller of the ad adapter: collects signals, loads two ads, shows them and prints what comes back. */
@RunWith(RobolectricTestRunner.class)
public class ScarAdapterExample {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScarAdapter adapter = new GmaScarAdapter(error -> System.out.println("error: " + error.getCode()
                + " (" + error.getDomain() + ") " + error.getDescription()));

        adapter.collectSignals(activity, new String[]{"interstitial", "rewarded"},
                new String[]{"unit-interstitial", "unit-rewarded"}, new signals.SignalsCallback() {
                    @Override
                    public void onSignalsCollected(String signals) {
                        System.out.println("signals: " + signals);
                    }

                    @Override
                    public void onSignalsCollectionFailed(String errorMessage) {
                        System.out.println("signals failed: " + errorMessage);
                    }
                });
        // This only posts the load; 'loaded: video' prints during the idle below.
        adapter.loadAd(activity, new ads.AdRequest("video", "ad-string-1"), () -> System.out.println("loaded: video"));
        adapter.loadRewardedAd(activity, new ads.AdRequest("rewardedVideo", "ad-string-2"), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded() {
                System.out.println("loaded: rewardedVideo");
            }

            @Override
            public void onUserEarnedReward() {
                System.out.println("reward earned: rewardedVideo");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        // The second 'video' and the never-loaded 'banner' exercise the error listener;
        // GmaScarAdapterTest expects INTERNAL_SHOW_ERROR and NO_AD_ERROR for these cases.
        for (String placement : new String[]{"video", "rewardedVideo", "video", "banner"}) {
            System.out.println("show: " + placement);
            adapter.showAd(activity, "ad-string", placement);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
