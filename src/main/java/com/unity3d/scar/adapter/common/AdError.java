/*
 * Builds AdError values for the ad adapter, each tagged with an AdErrorCode and the "GMA" domain.
 * The static factories compose the message and pass placement ID, ad string and message as extra
 * arguments to AdErrorBase, so callers need only the request or placement.
 */
package com.unity3d.scar.adapter.common;

/** Google Mobile Ads SDK error to be sent to the adapter. */
public class AdError extends AdErrorBase {
    /**
     * Leaves the message null; only the code and the extra arguments are passed on.
     */
    public AdError(AdErrorCode adapterError, Object... args) {
        super(adapterError, null, args);
    }

    public AdError(AdErrorCode adapterError, String message, Object... args) {
        super(adapterError, message, args);
    }
    @Override
    public String getDomain() {
        return "GMA";
    }

    /**
     * The message is passed twice: as the error message and again as the last extra argument after
     * placement and ad string.
     */
    public static AdError noAdError(String placementId, String adString, String message) {
        return new AdError(
                AdErrorCode.NO_AD_ERROR,
                message,
                placementId,
                adString,
                message);
    }

    public static AdError internalShowError(ads.AdRequest request, String message) {
        return new AdError(
                AdErrorCode.INTERNAL_SHOW_ERROR,
                message,
                request.getPlacementId(),
                request.getAdString(),
                message);
    }

    public static AdError internalLoadError(ads.AdRequest request, String message) {
        return new AdError(
                AdErrorCode.INTERNAL_LOAD_ERROR,
                message,
                request.getPlacementId(),
                request.getAdString(),
                message);
    }

    /**
     * Signals have no placement or ad string, so only the message follows the code.
     */
    public static AdError internalSignalsError(String message) {
        return new AdError(AdErrorCode.INTERNAL_SIGNALS_ERROR, message, message);
    }

    /**
     * The message is built from the placement; for placement "video" it reads "Cannot show ad that
     * is not loaded for placement video".
     */
    public static AdError adNotLoadedError(ads.AdRequest request) {
        String message = String.format("Cannot show ad that is not loaded for placement %s",
                request.getPlacementId());
        return new AdError(
                AdErrorCode.AD_NOT_LOADED_ERROR,
                message,
                request.getPlacementId(),
                request.getAdString(),
                message);
    }

    public static AdError scarUnsupportedError(String message) {
        return new AdError(AdErrorCode.SCAR_UNSUPPORTED, message);
    }

    public static AdError queryNotFoundError(ads.AdRequest request) {
        // Used when no query metadata exists for the request; the message names the placement the
        // same way.
        String message = String.format("Missing queryInfoMetadata for ad %s", request.getPlacementId());
        return new AdError(
                AdErrorCode.QUERY_NOT_FOUND_ERROR,
                message,
                request.getPlacementId(),
                request.getAdString(),
                message);
    }
}
