/*
 * Tests GmaScarAdapter with a listener that appends each error to errors and one shared callback
 * that records 'loaded' and 'reward' in events, so each test checks both lists in order. Loads
 * only post their work and the show helper idles after each show, so the main looper has run
 * before every assertion. JUnit builds a new instance per test, so the lists, the adapter and the
 * activity start fresh.
 */
package com.unity3d.scar.adapter.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Drives GmaScarAdapter as its caller does, through the Google Mobile Ads stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GmaScarAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<AdError> errors = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private final GmaScarAdapter adapter = new GmaScarAdapter(errors::add);

    private final RewardedAdLoadCallback callback = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onUserEarnedReward() {
            events.add("reward");
        }
    };

    private void show(String placement) {
        adapter.showAd(activity, "ad-string", placement);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void collectsOneQueryPerAdUnit() throws Exception {
        String[] result = new String[1];
        adapter.collectSignals(activity, new String[]{"interstitial", "rewarded"}, new String[]{"u1", "u2"},
                new signals.SignalsCallback() {
                    @Override
                    public void onSignalsCollected(String signals) {
                        result[0] = signals;
                    }

                    @Override
                    public void onSignalsCollectionFailed(String errorMessage) {
                        result[0] = "failed: " + errorMessage;
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject signals = new JSONObject(result[0]);
        assertEquals(2, signals.length());
        // Each query is expected to start with its format, which shows that u1 was generated as
        // interstitial and u2 as rewarded.
        assertTrue(signals.getString("u1").startsWith("interstitial:"));
        assertTrue(signals.getString("u2").startsWith("rewarded:"));
    }

    @Test
    public void interstitialShowsOnceThenFailsToShow() {
        adapter.loadAd(activity, new ads.AdRequest("video", "ad-string"), callback);
        shadowOf(Looper.getMainLooper()).idle();
        show("video");
        assertEquals(List.of("loaded"), events);
        assertTrue(errors.isEmpty());

        // A second show of the same interstitial fails in the SDK and is expected as
        // INTERNAL_SHOW_ERROR in domain 'GMA', with the placement as its first argument.
        show("video");
        assertEquals(AdErrorCode.INTERNAL_SHOW_ERROR, errors.get(0).getCode());
        assertEquals("GMA", errors.get(0).getDomain());
        assertEquals("video", errors.get(0).getErrorArguments()[0]);
    }

    @Test
    public void rewardedAdEarnsItsReward() {
        adapter.loadRewardedAd(activity, new ads.AdRequest("rewarded", "ad-string"), callback);
        shadowOf(Looper.getMainLooper()).idle();
        show("rewarded");
        assertEquals(List.of("loaded", "reward"), events);
        assertTrue(errors.isEmpty());
    }

    @Test
    public void missingOrUnloadedAdsReachTheListener() {
        // No ad was ever registered for this placement, which is expected as NO_AD_ERROR rather
        // than AD_NOT_LOADED_ERROR.
        show("never-loaded");
        assertEquals(AdErrorCode.NO_AD_ERROR, errors.get(0).getCode());

        // A null ad string is expected to make the load fail through loadFailed, yet the ad stays
        // registered, so showing it reaches canShow with a null ad and no callback fires.
        adapter.loadAd(activity, new ads.AdRequest("empty", null), callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AdErrorCode.INTERNAL_LOAD_ERROR, errors.get(1).getCode());
        show("empty");
        assertEquals(AdErrorCode.AD_NOT_LOADED_ERROR, errors.get(2).getCode());
        assertTrue(events.isEmpty());
    }
}
