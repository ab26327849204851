package com.unity3d.scar.adapter.common;

/** Told when a rewarded ad has loaded and when the user has earned its reward. */
public interface RewardedAdLoadCallback extends AdLoadCallback {
    void onUserEarnedReward();
}
