// Stand-in for Play Billing's BillingClient (Play Billing is not served here, nor is the Play Store).
// The store it talks to answers unpaid: it holds no purchases, and a billing flow ends without
// payment. Only a test's own call to recordPurchase puts a purchase in it, which later queries and
// flows then return. Every answer comes on the main thread, as the real client's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class BillingClient {
    /** The stand-in store: product type -> the purchases recorded for it. */
    private static final Map<String, List<Purchase>> recordedPurchases = new LinkedHashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_DISCONNECTED = -1;
    }

    public static class ProductType {
        public static final String SUBS = "subs";
    }

    /** For tests only: records a purchase of the given product type in the stand-in store. */
    public static synchronized void recordPurchase(String productType, Purchase purchase) {
        recordedPurchases.computeIfAbsent(productType, type -> new ArrayList<>()).add(purchase);
    }

    /** For tests only: empties the stand-in store. */
    public static synchronized void clearRecordedPurchases() {
        recordedPurchases.clear();
    }

    private static synchronized List<Purchase> purchasesOf(String productType) {
        return new ArrayList<>(recordedPurchases.getOrDefault(productType, new ArrayList<>()));
    }

    private static synchronized Purchase findPurchase(Predicate<Purchase> wanted) {
        for (List<Purchase> purchases : recordedPurchases.values()) {
            for (Purchase purchase : purchases) {
                if (wanted.test(purchase)) {
                    return purchase;
                }
            }
        }
        return null;
    }

    /**
     * The context is ignored in this stub.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        // Setup always succeeds here, whereas Play Billing needs the Play Store service to
        // connect.
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public boolean isReady() {
        return ready;
    }

    private BillingResult result(int responseCode) {
        return new BillingResult(ready ? responseCode : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases = ready ? purchasesOf(params.productType) : new ArrayList<>();
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases));
    }

    /** The store describes every product it is asked about, with the type it is asked for. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        if (ready) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                details.add(new ProductDetails(product.productId, product.productType));
            }
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK), details));
    }

    /**
     * Nobody pays here: the flow for a product ends cancelled, unless a test has recorded a
     * purchase of it, which the flow then reports.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        String productId = params.productDetailsParamsList.get(0).productDetails.productId;
        Purchase purchase = findPurchase(recorded -> recorded.getProducts().contains(productId));
        mainHandler.post(() -> {
            if (purchase != null) {
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(purchase);
                purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK), purchases);
            } else {
                purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
            }
        });
        return result(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        // An unknown token still gets OK here, whereas Play Billing reports an error.
        Purchase purchase = findPurchase(recorded -> recorded.getPurchaseToken().equals(params.purchaseToken));
        if (purchase != null) {
            purchase.acknowledge();
        }
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK)));
    }
}
