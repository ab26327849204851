// Stand-in for the Google Play Billing Library's BillingClient: an unpaid store with the
// catalogue in catalogue.tsv. Listeners are called on the main looper, as the library does.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    public @interface FeatureType {
        String PRODUCT_DETAILS = "fff";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder enableAutoServiceReconnection() {
            return this;
        }

        /**
         * The context given to newBuilder is ignored and a null listener is accepted; the
         * library's build() throws when either is missing or when enablePendingPurchases was not
         * called.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static final BillingResult OK = result(BillingResponseCode.OK, "");
    private static final Map<String, ProductDetails> CATALOGUE = readCatalogue();
    private static int setupResponseCode = BillingResponseCode.OK;
    private static boolean payNextFlow;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private final Map<String, Purchase> owned = new LinkedHashMap<>();
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests only: the response code that the following setups answer. */
    public static void setSetupResponseCodeForTest(int code) {
        setupResponseCode = code;
    }

    /** For tests only: the next billing flow ends paid instead of canceled. */
    public static void payNextFlowForTest() {
        payNextFlow = true;
    }

    private static BillingResult result(int code, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(debugMessage).build();
    }

    /** OK while connected, else SERVICE_DISCONNECTED. */
    private BillingResult connection() {
        return connected ? OK : result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
    }

    public void startConnection(BillingClientStateListener stateListener) {
        int code = setupResponseCode;
        connected = code == BillingResponseCode.OK;
        main.post(() -> stateListener.onBillingSetupFinished(result(code, connected ? "" : "Setup failed")));
    }

    public void endConnection() {
        connected = false;
    }

    public boolean isReady() {
        return connected;
    }

    public BillingResult isFeatureSupported(String feature) {
        // Only PRODUCT_DETAILS counts as supported here; the library answers each feature by what
        // the device's Play Store supports.
        return !connected || FeatureType.PRODUCT_DETAILS.equals(feature) ? connection()
                : result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            if (connected && CATALOGUE.containsKey(product.productId)) found.add(CATALOGUE.get(product.productId));
        }
        BillingResult r = connection();
        main.post(() -> responseListener.onProductDetailsResponse(r, new QueryProductDetailsResult(found)));
    }

    private static Map<String, ProductDetails> readCatalogue() {
        Map<String, ProductDetails> catalogue = new HashMap<>();
        try (InputStream in = BillingClient.class.getResourceAsStream("catalogue.tsv")) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                String[] f = line.split("\t");
                if (f.length == 6) catalogue.put(f[0], new ProductDetails(f[0], f[1], f[2], f[3], f[4], f[5]));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return catalogue;
    }

    /**
     * No purchase screen opens and the activity is ignored; the outcome arrives only through the
     * listener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) return connection();
        if (payNextFlow) {
            payNextFlow = false;
            String orderId = "GPA.STANDIN-" + (owned.size() + 1);
            Purchase purchase = new Purchase(orderId, UUID.randomUUID().toString(), params.productIds);
            owned.put(purchase.getPurchaseToken(), purchase);
            main.post(() -> listener.onPurchasesUpdated(OK, List.of(purchase)));
        } else {
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled"), null));
        }
        return OK;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        BillingResult r = connection();
        // The product type in params is ignored, and every owned purchase is returned.
        List<Purchase> purchases = new ArrayList<>(connected ? owned.values() : List.of());
        main.post(() -> responseListener.onQueryPurchasesResponse(r, purchases));
    }

    /**
     * This only checks that the token is owned; unlike the library, nothing is marked
     * acknowledged.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        BillingResult r = ownership(params.purchaseToken);
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(r));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        BillingResult r = ownership(params.purchaseToken);
        if (r.getResponseCode() == BillingResponseCode.OK) owned.remove(params.purchaseToken);
        main.post(() -> responseListener.onConsumeResponse(r, params.purchaseToken));
    }

    private BillingResult ownership(String token) {
        return !connected || owned.containsKey(token) ? connection()
                : result(BillingResponseCode.ITEM_NOT_OWNED, "No owned purchase has the token " + token);
    }
}
