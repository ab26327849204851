package signals;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Collects one Google Mobile Ads query per ad unit. */
public class SignalCollector {
    /**
     * formats[i] ("interstitial" or "rewarded") is the format of uniqueAdUnitIds[i]. Once every
     * query has come, the callback gets one JSON object of ad unit id to query; the first failure
     * goes to the callback instead.
     */
    public void collectSignals(Context context, String[] formats, String[] uniqueAdUnitIds, SignalsCallback callback) {
        Map<String, String> signals = new HashMap<>();
        int[] pending = {uniqueAdUnitIds.length};
        boolean[] failed = {false};
        for (int i = 0; i < uniqueAdUnitIds.length; i++) {
            String adUnitId = uniqueAdUnitIds[i];
            AdFormat format = AdFormat.valueOf(formats[i].toUpperCase(Locale.ROOT));
            QueryInfo.generate(context, format, new AdRequest.Builder().build(), new QueryInfoGenerationCallback() {
                @Override
                public void onSuccess(QueryInfo queryInfo) {
                    signals.put(adUnitId, queryInfo.getQuery());
                    if (--pending[0] == 0 && !failed[0]) {
                        callback.onSignalsCollected(new JSONObject(signals).toString());
                    }
                }

                @Override
                public void onFailure(String error) {
                    if (!failed[0]) {
                        failed[0] = true;
                        callback.onSignalsCollectionFailed(error);
                    }
                }
            });
        }
    }
}
