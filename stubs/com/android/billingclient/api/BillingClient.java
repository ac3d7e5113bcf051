// Stand-in for Google Play Billing (com.android.billingclient:billing, not served): only the members
// the app calls. There is no Play Store here: the client connects at once and answers "unpaid" —
// no purchases are owned, a product asked for is listed at a set price and its billing flow ends
// as cancelled by the user — unless a test sets them through the static test hooks below
// (setTestPurchases / setTestProductDetails / setTestFlowPurchase / resetTestState).
// Results are delivered on the main looper, as the real client does.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public @interface ConnectionState {
        int DISCONNECTED = 0;
        int CONNECTING = 1;
        int CONNECTED = 2;
        int CLOSED = 3;
    }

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
        String SUBS = "subs";
    }

    // ---- test hooks (static, shared by every client of the process) ----
    private static final List<Purchase> testPurchases = new ArrayList<>();
    private static final List<ProductDetails> testProductDetails = new ArrayList<>();
    private static Purchase testFlowPurchase;

    /** Test hook: the purchases the store reports as owned (default none: unpaid). */
    public static synchronized void setTestPurchases(List<Purchase> purchases) {
        testPurchases.clear();
        if (purchases != null) testPurchases.addAll(purchases);
    }

    /** Test hook: the products the store offers (default: a plain listing of each product asked for). */
    public static synchronized void setTestProductDetails(List<ProductDetails> details) {
        testProductDetails.clear();
        if (details != null) testProductDetails.addAll(details);
    }

    /**
     * Test hook: the purchase the next billing flow completes with (it is then owned too). When
     * none is set, the flow ends as cancelled by the user.
     */
    public static synchronized void setTestFlowPurchase(Purchase purchase) {
        testFlowPurchase = purchase;
    }

    /** Test hook: back to the default answers (unpaid, plain listings). */
    public static synchronized void resetTestState() {
        testPurchases.clear();
        testProductDetails.clear();
        testFlowPurchase = null;
    }

    // ---- the client ----
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private int connectionState = ConnectionState.DISCONNECTED;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    /**
     * Ignores context; the real client binds to the Play Store's billing service through it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Ignores params and is not required: build here succeeds without it, while the real
         * builder throws unless pending purchases are enabled.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public int getConnectionState() {
        return connectionState;
    }

    public boolean isReady() {
        return connectionState == ConnectionState.CONNECTED;
    }

    public void startConnection(BillingClientStateListener listener) {
        if (connectionState == ConnectionState.CONNECTED) {
            mainHandler.post(() -> listener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK)));
            return;
        }
        // A closed client connects again here; the real client reports an error after
        // endConnection and cannot be reused.
        connectionState = ConnectionState.CONNECTING;
        mainHandler.post(() -> {
            connectionState = ConnectionState.CONNECTED;
            listener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        connectionState = ConnectionState.CLOSED;
    }

    private BillingResult notReady() {
        return BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        if (!isReady()) {
            mainHandler.post(() -> listener.onQueryPurchasesResponse(notReady(), new ArrayList<>()));
            return;
        }
        final List<Purchase> result = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase p : testPurchases) {
                // Every owned test purchase is returned for an in-app query whatever its product,
                // and a subscription query always returns none.
                if (params.getProductType().equals(ProductType.INAPP)) result.add(p);
            }
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(BillingResult.of(BillingResponseCode.OK), result));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!isReady()) {
            mainHandler.post(() -> listener.onProductDetailsResponse(notReady(), new ArrayList<>()));
            return;
        }
        final List<ProductDetails> result = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (QueryProductDetailsParams.Product wanted : params.getProductList()) {
                int before = result.size();
                for (ProductDetails d : testProductDetails) {
                    if (d.getProductId().equals(wanted.getProductId())
                            && d.getProductType().equals(wanted.getProductType())) {
                        result.add(d);
                    }
                }
                // Unknown product ids get a listing too; the real store leaves out products it
                // does not offer.
                if (result.size() == before) result.add(listing(wanted));
            }
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(BillingResult.of(BillingResponseCode.OK), result));
    }

    /** The store's listing of a product the app asks for, when a test has set no details for it. */
    private static ProductDetails listing(QueryProductDetailsParams.Product wanted) {
        try {
            return new ProductDetails(new JSONObject().put("productId", wanted.getProductId())
                    .put("type", wanted.getProductType()).put("title", "Go ad-free").put("name", "Go ad-free")
                    .put("description", "No ads").put("oneTimePurchaseOfferDetails", new JSONObject()
                            .put("formattedPrice", "\u20b999.00").put("priceAmountMicros", 99_000_000L)
                            .put("priceCurrencyCode", "INR")).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            return notReady();
        }
        // Ignores activity and params: no purchase screen is shown, and the set test purchase is
        // returned whichever product the params name.
        final Purchase purchase;
        synchronized (BillingClient.class) {
            purchase = testFlowPurchase;
            testFlowPurchase = null;
            if (purchase != null) testPurchases.add(purchase);
        }
        mainHandler.post(() -> {
            if (purchase != null) {
                List<Purchase> list = new ArrayList<>();
                list.add(purchase);
                purchasesUpdatedListener.onPurchasesUpdated(BillingResult.of(BillingResponseCode.OK), list);
            } else {
                purchasesUpdatedListener.onPurchasesUpdated(BillingResult.of(BillingResponseCode.USER_CANCELED), null);
            }
        });
        return BillingResult.of(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        if (!isReady()) {
            mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(notReady()));
            return;
        }
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (BillingClient.class) {
            for (Purchase p : testPurchases) {
                if (p.getPurchaseToken().equals(params.getPurchaseToken())) {
                    p.setAcknowledged();
                    code = BillingResponseCode.OK;
                }
            }
        }
        final int resultCode = code;
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(BillingResult.of(resultCode)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        if (!isReady()) {
            mainHandler.post(() -> listener.onConsumeResponse(notReady(), params.getPurchaseToken()));
            return;
        }
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (BillingClient.class) {
            for (int i = testPurchases.size() - 1; i >= 0; i--) {
                if (testPurchases.get(i).getPurchaseToken().equals(params.getPurchaseToken())) {
                    testPurchases.remove(i);
                    code = BillingResponseCode.OK;
                }
            }
        }
        final int resultCode = code;
        mainHandler.post(() -> listener.onConsumeResponse(BillingResult.of(resultCode), params.getPurchaseToken()));
    }
}
