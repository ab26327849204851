package com.unity3d.scar.adapter.common;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Posts the runnable to the main looper. */
    public static void runOnUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
