/*
 * Bridges the Google Play Billing library to a Unity game. Unity calls the public methods with
 * plain strings or JSON, and every result goes back as a named message to the Unity object set in
 * Init, through reflective calls to UnityPlayer.UnitySendMessage. Init posts OnInit to the main
 * thread, which builds the BillingClient and connects, and the connection callbacks retry a
 * limited number of times. RequestProduct must succeed before BuyProduct, because buying uses the
 * ProductDetails it caches. Purchase updates and purchase queries both end in OnPurchases, and the
 * game then calls Acknowledge or Consume with the returned token.
 */
package com.fenvarel.iapforgoogleplay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleBillingManager implements PurchasesUpdatedListener, BillingClientStateListener, PurchasesResponseListener {
    /**
     * Main-thread handler shared by all instances; Init, BuyProduct, RequestProduct, toasts and
     * reconnect timers all run through it, so setup and UI work happen on the main looper.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    public static final String TAG = "[IGP]: ";
    /**
     * Receiver name for every UnitySendMessage call; it stays empty until Init sets it, so any
     * message sent earlier is addressed to an empty name.
     */
    public static String UnityObjectName = "";

    private BillingClient billingClient;
    /**
     * Filled only by OnReceiveProductsSuccess, keyed by product ID, and read by BuyProduct; a
     * later request overwrites entries for the same ID but never removes old ones.
     */
    private final Map<String, ProductDetails> productDetailsLiveDataMap = new HashMap<>();
    private Activity unityActivity;
    /**
     * IDs from the most recent RequestProduct; OnReceiveProductsSuccess sorts results against this
     * list, so it reflects the last request made, not necessarily the one whose callback is
     * running.
     */
    private String[] cacheRequestList;
    /**
     * Limit on consecutive connection failures: with 5, failures one to four each schedule one
     * delayed reconnect, and the fifth sends OnConnectionFusing instead.
     */
    private static final int ReconnectTryTimes = 5;
    /**
     * Reset to zero by OnInit and by a successful setup, so the limit counts only an unbroken run
     * of failures.
     */
    private int ReconnectTries = 0;

    /**
     * Stores the receiver name at once, then defers the key check and OnInit to the main thread;
     * billing calls made before that posted task runs find billingClient still null. If the key
     * contains "CONSTRUCT_YOUR", the posted task throws and OnInit is never reached.
     */
    public void Init(final String objName, final String publicKey) {
        UnityObjectName = objName;
        PrintLog("Init：" + UnityObjectName, false);
        handler.post(() -> {
            if (publicKey.contains("CONSTRUCT_YOUR")) {
                throw new RuntimeException("Please put your app's public key in MainActivity.java. See README.");
            }
            OnInit();
        });
    }

    /**
     * Reads the static UnityPlayer.currentActivity field by reflection and caches it after the
     * first non-null read; the argument to Field.get is ignored for a static field. On a lookup
     * failure it prints the message and returns null, which then reaches the BillingClient
     * builder, the toast and launchBillingFlow.
     */
    private Activity getActivity() {
        if (unityActivity == null) {
            try {
                final Class<?> unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
                final Field activityField = unityPlayerClass.getDeclaredField("currentActivity");
                unityActivity = (Activity) activityField.get(unityPlayerClass);
            } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {
                System.out.println(e.getMessage());
            }
        }
        return unityActivity;
    }

    /**
     * Logs to logcat and forwards the text, prefixed with TAG, to Unity's PrintLog method; the
     * toast, when asked for, is posted to the main thread because a Toast must be created there.
     */
    private void PrintLog(String msg, Boolean isShowToast) {
        Log.d(TAG, "PrintLog: " + msg);
        CallUnity(UnityObjectName, "PrintLog", GoogleBillingManager.TAG + msg);
        handler.post(() -> {
            if (isShowToast) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 开启连接
     */
    public void StartConnection() {
        // The outcome arrives in onBillingSetupFinished or onBillingServiceDisconnected on this
        // object; OnInit must have built billingClient first.
        billingClient.startConnection(this);
    }

    /**
     * 结束连接
     */
    public void EndConnection() {
        billingClient.endConnection();
    }

    /**
     * 判断连接是否准备就绪
     */
    public boolean IsReady() {
        return billingClient.isReady();
    }

    /**
     * 判断某类型功能支持情况
     *
     * @param featureType FeatureType
     * @return boolean
     */
    public boolean IsFeatureSupported(final String featureType) {
        // Only response OK counts as supported; every other code, including errors, gives false.
        final BillingResult billingResult = billingClient.isFeatureSupported(featureType);
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * 查询历史购买订单
     */
    public void QueryPurchases() {
        PrintLog("QueryPurchases", false);
        // Only one-time (INAPP) purchases are queried; subscriptions are not included.
        final QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        // The result goes through the same OnPurchases path as live purchase updates, so Unity
        // receives both as OnPurchases messages.
        billingClient.queryPurchasesAsync(queryPurchasesParams, (billingResult, purchases) -> {
            PrintLog("queryPurchasesAsync", false);
            OnPurchases(billingResult, purchases);
        });
    }

    /**
     * 确认购买项目
     *
     * @param purchaseToken 购买项目返回的purchaseToken
     */
    public void Acknowledge(final String purchaseToken) {
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
        // IsComplete is true only for response OK, while Message carries the library's debug
        // message whether or not the call succeeded.
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
            final boolean isResult = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
            final String msg = isResult ? "确认成功：" + purchaseToken : "确认失败：" + billingResult.getDebugMessage();
            PrintLog(msg, false);
            try {
                final JSONObject jb = new JSONObject();
                jb.put("IsComplete", isResult);
                jb.put("Message", billingResult.getDebugMessage());
                SendUnityMessage("OnAcknowledge", jb.toString());
            } catch (JSONException e) {
                // A JSON failure is reported under a separate method name, so Unity does not read
                // it as an acknowledge result.
                SendUnityMessage("OnAcknowledgeParseError", e.getMessage());
            }
        });
    }

    /**
     * 消耗消耗性商品
     *
     * @param purchaseToken 购买项目返回的purchaseToken
     */
    public void Consume(final String purchaseToken) {
        // Same reply shape as Acknowledge, sent as OnConsume; on success the token logged is the
        // one handed back by the callback.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        billingClient.consumeAsync(consumeParams, (billingResult, purchaseToken1) -> {
            boolean isResult = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
            final String msg = isResult ? "消费成功：" + purchaseToken1 : "消费失败：" + billingResult.getDebugMessage();
            PrintLog(msg, false);
            try {
                final JSONObject jb = new JSONObject();
                jb.put("IsComplete", isResult);
                jb.put("Message", billingResult.getDebugMessage());
                SendUnityMessage("OnConsume", jb.toString());
            } catch (JSONException e) {
                SendUnityMessage("OnConsumeParseError", e.getMessage());
            }
        });
    }

    /**
     * 购买商品
     * <p>
     * json:
     * {
     * "productId": "gem2400",
     * "serverId": "..."
     * }
     *
     * @param jsonStr productId, serverId
     */
    public void BuyProduct(final String jsonStr) {
        PrintLog("BuyProduct：" + jsonStr, false);
        // Runs on the main thread; a parse error, such as a missing productId or serverId, is only
        // logged, so Unity gets no OnBuyProductFailed for it.
        handler.post(() -> {
            try {
                final JSONObject jb = new JSONObject(jsonStr);

                final String productId = jb.getString("productId");
                final String serverId = jb.getString("serverId");

                // Only products cached by an earlier successful RequestProduct can be bought; an
                // unknown ID fails at once with both IDs in the text, e.g. "Can not find
                // ProductDetails(gem2400-s1)".
                ProductDetails productDetails = productDetailsLiveDataMap.get(productId);
                if (productDetails != null) {
                    List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                    BillingFlowParams.ProductDetailsParams detailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build();
                    productDetailsParamsList.add(detailsParams);
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setObfuscatedAccountId(serverId)
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .build();
                    BillingResult billingResult = billingClient.launchBillingFlow(getActivity(), billingFlowParams);
                    // Only a failure to start the flow is reported here; the purchase result
                    // itself arrives later in onPurchasesUpdated.
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        OnBuyProductFailed(productId, BillingResultToString(billingResult));
                    }
                } else {
                    OnBuyProductFailed(productId, "Can not find ProductDetails(" + productId + "-" + serverId + ")");
                }
            } catch (Exception e) {
                PrintLog("BuyProduct数据传输错误：" + e.getMessage(), false);
            }
        });
    }

    /**
     * 请求商品信息
     *
     * @param productIdsJson productIdsJson={"ProductIds":["productId1", "productId2", "productId3"]}
     */
    public void RequestProduct(final String productIdsJson) {
        PrintLog("RequestProduct data：" + productIdsJson, false);
        // Parses {"ProductIds":[...]} on the main thread; if parsing fails before the array is
        // created, productIdArr stays null and Unity gets OnRequestProductsFailed with the raw
        // input.
        handler.post(() -> {
            String[] productIdArr = null;
            try {
                JSONObject jsonObject = new JSONObject(productIdsJson);
                JSONArray jsonArray = jsonObject.getJSONArray("ProductIds");
                productIdArr = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    productIdArr[i] = jsonArray.getString(i);
                }
            } catch (Exception e) {
                PrintLog("RequestProduct 数据传输错误：" + e.getMessage(), false);
            }

            if (productIdArr != null) {
                //缓存下来
                cacheRequestList = productIdArr;

                // Every ID is queried as an INAPP product, and the answers are later matched back
                // against cacheRequestList.
                final List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                for (String productId : productIdArr) {
                    QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build();
                    productList.add(product);
                }

                QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
                // On OK the results are sorted into valid and invalid IDs; on any other code Unity
                // receives just that code as a decimal string.
                billingClient.queryProductDetailsAsync(queryProductDetailsParams, (BillingResult billingResult, QueryProductDetailsResult productDetailsResult) -> {
                    final int code = billingResult.getResponseCode();
                    if (code == BillingClient.BillingResponseCode.OK) {
                        OnReceiveProductsSuccess(productDetailsResult.getProductDetailsList());
                    } else {
                        SendUnityMessage("OnRequestProductsFailed", String.valueOf(code));
                    }
                });
            } else {
                SendUnityMessage("OnRequestProductsFailed", "Data parsing error：" + productIdsJson);
            }
        });
    }

    /**
     * 购买操作结果更新回调
     *
     * @param billingResult billingResult
     * @param list          Purchase List
     */
    @Override
    public void onPurchasesUpdated(final BillingResult billingResult, final List<Purchase> list) {
        // This object is the listener registered in OnInit, so purchases started by BuyProduct
        // report here; a null list is forwarded as OnPurchasesNoData with the code.
        PrintLog("onPurchasesUpdated: " + billingResult, false);
        OnPurchases(billingResult, list);
    }

    /**
     * PurchasesResponseListener的回调，交给OnPurchases处理
     *
     * @param billingResult billingResult
     * @param list          Purchase List
     */
    @Override
    public void onQueryPurchasesResponse(final BillingResult billingResult, final List<Purchase> list) {
        PrintLog("onQueryPurchasesResponse: " + billingResult, false);
        OnPurchases(billingResult, list);
    }

    /**
     * 服务链接启动回调
     *
     * @param billingResult billingResult
     */
    @Override
    public void onBillingSetupFinished(final BillingResult billingResult) {
        final int code = billingResult.getResponseCode(); //get response code from billingResult
        final String msg = billingResult.getDebugMessage(); //get debug message from billingResult
        PrintLog("onBillingSetupFinished: " + BillingResultToString(billingResult), false);
        // SERVICE_UNAVAILABLE and BILLING_UNAVAILABLE are treated as final, with a toast and no
        // retry; any other non-OK code, e.g. SERVICE_DISCONNECTED, enters the limited retry.
        switch (code) {
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                PrintLog("Billing Service Unavailable: " + msg, true);
                SendUnityMessage("OnConnectionFailed", msg);
                break;
            case BillingClient.BillingResponseCode.OK:
                //连接成功，重置ReconnectTries
                ReconnectTries = 0;
                SendUnityMessage("OnConnectionSuccess", "ok");
                break;
            default:
                RetryBillingServiceConnection();
                break;
        }
    }

    /**
     * 服务链接关闭回调
     */
    @Override
    public void onBillingServiceDisconnected() {
        // Each disconnect counts toward the retry limit, and only a successful setup in between
        // clears the count.
        PrintLog("onBillingServiceDisconnected", false);
        RetryBillingServiceConnection();
    }

    /**
     * Init服务
     */
    private void OnInit() {
        // Lets pending one-time purchases be delivered; enableAutoServiceReconnection lets the
        // library reconnect on its own, alongside the manual retries in
        // RetryBillingServiceConnection.
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();

        billingClient = BillingClient.newBuilder(getActivity())
                .setListener(this)
                .enablePendingPurchases(pendingPurchasesParams)
                .enableAutoServiceReconnection()
                .build();
        //重置ReconnectTries
        ReconnectTries = 0;
        // The count is reset before connecting so an earlier run of failures does not shorten the
        // retries of the new client.
        StartConnection();
    }

    /**
     * 购买结果
     *
     * @param billingResult billingResult
     * @param purRef        Purchase List
     */
    private void OnPurchases(final BillingResult billingResult, final List<Purchase> purRef) {
        // A null list yields a single OnPurchasesNoData message carrying the code, while an empty
        // list sends nothing at all.
        final String code = String.valueOf(billingResult.getResponseCode());
        if (purRef == null) {
            SendUnityMessage("OnPurchasesNoData", code);
            return;
        }

        // Each purchase becomes its own OnPurchases message carrying the same code, e.g.
        // {"ResponseCode":"0","OrderId":"...","PurchaseToken":"...","ProductIds":["gem2400"]};
        // purchase state is not included.
        for (final Purchase pur : purRef) {
            try {
                final JSONObject jb = new JSONObject();
                jb.put("ResponseCode", code);
                jb.put("OrderId", pur.getOrderId());
                jb.put("PurchaseToken", pur.getPurchaseToken());

                jb.put("ProductIds", new JSONArray(pur.getProducts()));

                String msg = jb.toString();

                PrintLog("onQueryPurchasesResponse: " + msg, false);
                SendUnityMessage("OnPurchases", msg);
            } catch (Exception e) {
                // An error on one purchase is reported, and the loop goes on with the remaining
                // purchases.
                SendUnityMessage("OnPurchasesParseError", e.getMessage());
            }
        }
    }

    /**
     * 请求商品信息成功，发送消息
     */
    private void OnReceiveProductsSuccess(final List<ProductDetails> productDetailsList) {
        // Builds the reply from cacheRequestList rather than the returned list, so each non-empty
        // requested ID lands in exactly one of the two lists and returned details for unrequested
        // IDs are ignored.
        final ArrayList<ProductItem> productItems = new ArrayList<>();
        final ArrayList<String> invalidIds = new ArrayList<>();

        PrintLog("cacheRequestList:" + Arrays.toString(cacheRequestList), false);
        // With no cached list, Unity still gets OnReceiveProductInfos, with both arrays empty.
        if (cacheRequestList == null) {
            SendProductIntoToUnity(productItems, invalidIds);
            return;
        }

        //了解哪个是有效的，哪个是无效的
        for (final String productId : cacheRequestList) {
            // Empty IDs are skipped and appear in neither list.
            if (TextUtils.isEmpty(productId)) {
                continue;
            }

            ProductDetails currentDetail = null;
            // Linear search for each requested ID; three IDs against three results take at most
            // nine comparisons.
            for (final ProductDetails detail : productDetailsList) {
                if (detail.getProductId().equals(productId)) {
                    currentDetail = detail;
                    break;
                }
            }

            // Requesting ["a","b"] when only "a" comes back puts "b" in invalidIds.
            if (currentDetail == null) {
                PrintLog("未找到该产品信息:" + productId, false);
                invalidIds.add(productId);
                continue;
            }

            // Caching here is what lets BuyProduct find this product later.
            productDetailsLiveDataMap.put(productId, currentDetail);

            //转换为unity可用的数据
            final ProductItem item = new ProductItem();
            item.productId = productId;
            item.name = currentDetail.getName();
            item.title = currentDetail.getTitle();
            item.desc = currentDetail.getDescription();
            // requireNonNull throws NullPointerException for a product with no one-time offer
            // details; the exception leaves this method, so no OnReceiveProductInfos is sent for
            // that reply.
            item.formatPrice = Objects.requireNonNull(currentDetail.getOneTimePurchaseOfferDetails()).getFormattedPrice();
            item.priceCurrencyCode = currentDetail.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
            item.productType = currentDetail.getProductType();
            productItems.add(item);
        }

        SendProductIntoToUnity(productItems, invalidIds);
    }

    private void OnBuyProductFailed(final String productId, final String message) {
        PrintLog("购买失败：" + productId + ", 原因：" + message, false);
        SendUnityMessage("OnBuyProductFailed", "Buy project[" + productId + "] failed, message: " + message);
    }

    /**
     * Sends {"productItems":[...],"invalidIds":[...]}; if building fails, the error is logged and
     * whatever part of the object was built is still sent.
     */
    private void SendProductIntoToUnity(final ArrayList<ProductItem> productItems, final ArrayList<String> invalidIds) {
        final JSONObject jsonObject = new JSONObject();
        try {
            JSONArray productItemsArray = getJsonArray(productItems);
            JSONArray invalidIdsArray = new JSONArray();
            for (int j = 0; j < invalidIds.size(); j++) {
                invalidIdsArray.put(invalidIds.get(j));
            }

            jsonObject.put("productItems", productItemsArray);
            jsonObject.put("invalidIds", invalidIdsArray);
        } catch (JSONException e) {
            PrintLog("Json数据错误：" + e.getMessage(), false);
        }

        final String msg = jsonObject.toString();

        PrintLog("当前产品信息：" + msg, false);
        SendUnityMessage("OnReceiveProductInfos", msg);
    }

    /**
     * These keys are the field names Unity reads; the values come straight from the fields filled
     * in OnReceiveProductsSuccess.
     */
    private static JSONArray getJsonArray(final ArrayList<ProductItem> productItems) throws JSONException {
        final JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < productItems.size(); i++) {
            final ProductItem item = productItems.get(i);
            final JSONObject itemObj = new JSONObject();
            itemObj.put("productId", item.productId);
            itemObj.put("name", item.name);
            itemObj.put("title", item.title);
            itemObj.put("desc", item.desc);
            itemObj.put("formatPrice", item.formatPrice);
            itemObj.put("priceCurrencyCode", item.priceCurrencyCode);
            itemObj.put("productType", item.productType);
            jsonArray.put(itemObj);
        }
        return jsonArray;
    }

    /**
     * Turns a response code into its constant name for logs and failure messages; a code not
     * listed, say 42, gives "UnKnown Code: 42".
     */
    private String BillingResultToString(final BillingResult billingResult) {
        final int code = billingResult.getResponseCode();
        return switch (code) {
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> "SERVICE_TIMEOUT";
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> "FEATURE_NOT_SUPPORTED";
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> "SERVICE_DISCONNECTED";
            case BillingClient.BillingResponseCode.OK -> "OK";
            case BillingClient.BillingResponseCode.USER_CANCELED -> "USER_CANCELED";
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> "SERVICE_UNAVAILABLE";
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> "BILLING_UNAVAILABLE";
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> "ITEM_UNAVAILABLE";
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR -> "DEVELOPER_ERROR";
            case BillingClient.BillingResponseCode.ERROR -> "ERROR";
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> "ITEM_ALREADY_OWNED";
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> "ITEM_NOT_OWNED";
            case BillingClient.BillingResponseCode.NETWORK_ERROR -> "NETWORK_ERROR";
            default -> "UnKnown Code: " + code;
        };
    }

    /**
     * Looks up UnityPlayer and its static UnitySendMessage by reflection on every call; the class
     * passed to invoke is ignored for a static method. Failures are logged and not rethrown, so
     * the message is dropped when the lookup fails.
     */
    private void CallUnity(String unityObjName, String method, String msg) {
        try {
            final Class<?> unityPlayer = Class.forName("com.unity3d.player.UnityPlayer");
            Log.d(TAG, "CallUnity: " + unityObjName + "." + method + " " + msg);
            final Method unitySendMessage = unityPlayer.getMethod("UnitySendMessage", String.class, String.class, String.class);
            unitySendMessage.invoke(unityPlayer, unityObjName, method, msg);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
            System.out.println(e.getMessage());
            Log.e(TAG, "CallUnity error ", e);
        }
    }

    private void SendUnityMessage(final String method, final String message) {
        // Every result is addressed to UnityObjectName, the name stored by Init.
        CallUnity(UnityObjectName, method, message);
    }

    private void RetryBillingServiceConnection() {
        // Counts the failure before checking, so the fifth consecutive failure stops retrying
        // instead of scheduling another attempt.
        ReconnectTries++;
        //最大重试次数
        if (ReconnectTries >= ReconnectTryTimes) {
            SendUnityMessage("OnConnectionFusing", "reconnection times reach max times");
            return;
        }
        //延迟一段时间重连
        final int reconnectMilliseconds = 1000;
        // The retry passes this object as state listener, so its outcome returns to
        // onBillingSetupFinished, which may retry again.
        handler.postDelayed(() -> billingClient.startConnection(GoogleBillingManager.this), reconnectMilliseconds);
    }
}
