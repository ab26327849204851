package com.unity3d.scar.adapter.common;

/** Receives the adapter's errors; the caller hands it in. */
public interface AdEventListener {
    void handleError(AdError adError);
}
