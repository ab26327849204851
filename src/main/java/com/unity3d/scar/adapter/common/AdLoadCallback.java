package com.unity3d.scar.adapter.common;

/** Told when an ad has loaded; the caller hands it in. */
public interface AdLoadCallback {
    void onAdLoaded();
}
