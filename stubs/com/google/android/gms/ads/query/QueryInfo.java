// Stand-in for the Google Mobile Ads SDK's QueryInfo: a query made from the ad format and a fresh random id.
package com.google.android.gms.ads.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

import java.util.Locale;
import java.util.UUID;

public class QueryInfo {
    private final String query;

    private QueryInfo(String query) {
        this.query = query;
    }

    public static void generate(Context context, AdFormat adFormat, AdRequest adRequest, QueryInfoGenerationCallback callback) {
        QueryInfo info = new QueryInfo(adFormat.name().toLowerCase(Locale.ROOT) + ":" + UUID.randomUUID());
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(info));
    }

    public String getQuery() {
        return query;
    }
}
