/*
 * Tests GoogleBillingManager through the methods Unity calls and reads what it sends back from
 * UnityPlayer.messages, where each entry reads 'object.method: text'. Calls that reach billing
 * only post work, so each step runs the main looper before asserting. tearDown restores the OK
 * setup code because BillingClient keeps it static, and it would otherwise carry into the next
 * test.
 */
package com.fenvarel.iapforgoogleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Calls the plug-in as Unity does and reads the messages that Unity gets back. */
@RunWith(RobolectricTestRunner.class)
public class GoogleBillingManagerTest {
    private final GoogleBillingManager manager = new GoogleBillingManager();

    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.messages.clear();
    }

    @After
    public void tearDown() {
        BillingClient.setSetupResponseCodeForTest(BillingClient.BillingResponseCode.OK);
    }

    private void runLooper() {
        // idleFor also runs tasks delayed by up to ten seconds of looper time, which the retry
        // tests rely on; idle() runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    private List<String> sent(String method) {
        // Keeps only the messages for one method on object 'Game' and strips the prefix:
        // 'Game.OnConnectionSuccess: ok' gives 'ok'.
        String prefix = "Game." + method + ": ";
        return UnityPlayer.messages.stream().filter(m -> m.startsWith(prefix))
                .map(m -> m.substring(prefix.length())).collect(Collectors.toList());
    }

    private void connect() {
        manager.Init("Game", "test-public-key");
        runLooper();
    }

    /**
     * requested first fetches gem100's details; paid sets BillingClient's one-shot flag so the
     * flow ends with a purchase instead of USER_CANCELED.
     */
    private void buy(boolean requested, boolean paid) {
        if (requested) {
            manager.RequestProduct("{\"ProductIds\":[\"gem100\"]}");
            runLooper();
        }
        if (paid) BillingClient.payNextFlowForTest();
        manager.BuyProduct("{\"productId\":\"gem100\",\"serverId\":\"s1\"}");
        runLooper();
    }

    @Test
    public void initConnectsAndLogsToUnity() {
        connect();
        assertEquals(List.of("ok"), sent("OnConnectionSuccess"));
        assertTrue(sent("PrintLog").contains("[IGP]: Init：Game"));
        assertTrue(manager.IsReady());
    }

    @Test
    public void placeholderKeyIsRefused() {
        manager.Init("Game", "CONSTRUCT_YOUR_KEY");
        // The placeholder key is refused while the posted work runs, so the exception comes out of
        // the looper run, not out of Init.
        assertThrows(RuntimeException.class, this::runLooper);
        assertTrue(sent("OnConnectionSuccess").isEmpty());
    }

    @Test
    public void unavailableServiceFailsAndRepeatedFailuresFuse() {
        // SERVICE_UNAVAILABLE fails once without fusing; after the switch to ERROR, one
        // StartConnection is expected to yield five logged ERROR setups within ten seconds and
        // then a single OnConnectionFusing.
        BillingClient.setSetupResponseCodeForTest(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE);
        connect();
        assertEquals(1, sent("OnConnectionFailed").size());
        assertTrue(sent("OnConnectionFusing").isEmpty());

        BillingClient.setSetupResponseCodeForTest(BillingClient.BillingResponseCode.ERROR);
        manager.StartConnection();
        runLooper();
        assertEquals(List.of("reconnection times reach max times"), sent("OnConnectionFusing"));
        assertEquals(5, sent("PrintLog").stream().filter(m -> m.contains("onBillingSetupFinished: ERROR")).count());
    }

    @Test
    public void failedSetupIsRetriedUntilConnected() {
        BillingClient.setSetupResponseCodeForTest(BillingClient.BillingResponseCode.ERROR);
        manager.Init("Game", "test-public-key");
        // idle() runs only the first, failing setup; the retry is still pending when the code
        // switches to OK, so it connects and nothing fuses.
        shadowOf(Looper.getMainLooper()).idle();
        BillingClient.setSetupResponseCodeForTest(BillingClient.BillingResponseCode.OK);
        runLooper();
        assertEquals(List.of("ok"), sent("OnConnectionSuccess"));
        assertTrue(sent("OnConnectionFusing").isEmpty());
    }

    @Test
    public void requestProductSendsItemsAndInvalidIds() throws Exception {
        connect();
        // 'missing' is expected back under invalidIds, which leaves gem100 as the only product
        // item.
        manager.RequestProduct("{\"ProductIds\":[\"gem100\",\"missing\"]}");
        runLooper();
        JSONObject info = new JSONObject(sent("OnReceiveProductInfos").get(0));
        JSONObject item = info.getJSONArray("productItems").getJSONObject(0);
        assertEquals(1, info.getJSONArray("productItems").length());
        assertEquals("gem100", item.getString("productId"));
        assertEquals("$0.99", item.getString("formatPrice"));
        assertEquals("inapp", item.getString("productType"));
        assertEquals("missing", info.getJSONArray("invalidIds").getString(0));

        manager.RequestProduct("{\"ProductIds\":");
        runLooper();
        assertEquals(List.of("Data parsing error：{\"ProductIds\":"), sent("OnRequestProductsFailed"));
    }

    @Test
    public void buyProductFailsUnrequestedEndsUnpaidAndPaysOnlyWhenTestPays() throws Exception {
        connect();
        // Without an earlier RequestProduct there are no details for gem100; the message names the
        // product with its server id as 'gem100-s1'.
        buy(false, false);
        assertTrue(sent("OnBuyProductFailed").get(0).contains("Can not find ProductDetails(gem100-s1)"));

        buy(true, false);
        // An unpaid flow ends as USER_CANCELED, which is sent to OnPurchasesNoData as the code's
        // number.
        assertEquals(List.of(String.valueOf(BillingClient.BillingResponseCode.USER_CANCELED)), sent("OnPurchasesNoData"));
        assertTrue(sent("OnPurchases").isEmpty());

        // gem100 was already requested in the previous step, so this paid buy goes through without
        // a new request.
        buy(false, true);
        JSONObject purchase = new JSONObject(sent("OnPurchases").get(0));
        assertEquals("0", purchase.getString("ResponseCode"));
        assertEquals("gem100", purchase.getJSONArray("ProductIds").getString(0));
    }

    @Test
    public void queryAcknowledgeAndConsumeOwnedPurchases() throws Exception {
        connect();
        buy(true, true);
        manager.QueryPurchases();
        runLooper();
        List<String> purchases = sent("OnPurchases");
        // The paid flow and QueryPurchases each send the same owned purchase, so the two messages
        // match.
        assertEquals(2, purchases.size());
        assertEquals(purchases.get(0), purchases.get(1));
        String token = new JSONObject(purchases.get(0)).getString("PurchaseToken");

        manager.Acknowledge(token);
        // The unknown token is not owned, so the billing result's debug message becomes the
        // Message of a failed acknowledgement.
        manager.Acknowledge("unknown");
        runLooper();
        assertEquals(List.of("{\"IsComplete\":true,\"Message\":\"\"}",
                "{\"IsComplete\":false,\"Message\":\"No owned purchase has the token unknown\"}"), sent("OnAcknowledge"));

        manager.Consume(token);
        // The first consume removes the purchase, so the second reports false and the later
        // QueryPurchases sends nothing.
        manager.Consume(token);
        runLooper();
        assertTrue(sent("OnConsume").get(0).contains("true"));
        assertTrue(sent("OnConsume").get(1).contains("false"));

        UnityPlayer.messages.clear();
        manager.QueryPurchases();
        runLooper();
        assertTrue(sent("OnPurchases").isEmpty());
    }

    @Test
    public void featureSupportAndReadiness() {
        connect();
        assertTrue(manager.IsFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS));
        // Only PRODUCT_DETAILS is supported by BillingClient; StartConnection after EndConnection
        // makes the manager ready again.
        assertFalse(manager.IsFeatureSupported("subscriptions"));
        manager.EndConnection();
        assertFalse(manager.IsReady());
        manager.StartConnection();
        runLooper();
        assertTrue(manager.IsReady());
    }
}
