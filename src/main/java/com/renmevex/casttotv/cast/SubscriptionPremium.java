/*
 * onCreate binds the status text, opens the default preferences and starts the billing connection.
 * Only when setup answers OK does queryOffer look up the product, and its details arrive
 * asynchronously. The subscribe button needs those details; without them it just shows the
 * not-completed message. Purchase results come back through purchasesUpdatedListener, which
 * acknowledges a new purchase, stores true under "sub" and updates the text.
 */
package com.renmevex.casttotv.cast;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.Collections;
import java.util.List;

/**
 * Offers the gamecaster_premium subscription; a completed purchase sets the "sub" preference that
 * every screen reads to hide its ads.
 */
public class SubscriptionPremium extends AppCompatActivity {
    BillingClient billingClient;
    /**
     * Stays null until queryProductDetailsAsync answers OK with a non-empty list, which is why
     * subscribe checks it first.
     */
    ProductDetails productDetails;
    TextView premiumStatus;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Serves as the product id in the query and to recognize the purchase in the listener, so both
     * steps look at the same product.
     */
    String BasePlan = "gamecaster_premium";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription_premium);
        premiumStatus = findViewById(R.id.premium_status);
        // Must run before billing starts, since the purchase listener writes through editor.
        sharedPrf();
        connectBilling();
    }

    private void sharedPrf() {
        try {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            editor = sharedPreferences.edit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void connectBilling() {
        try {
            // The listener field is already set here, because field initializers run when the
            // activity is constructed, before onCreate.
            billingClient = BillingClient.newBuilder(this)
                    .enablePendingPurchases()
                    .setListener(purchasesUpdatedListener)
                    .build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // queryOffer needs a connected client. On any other response code no details
                    // are fetched, and subscribe keeps showing the not-completed message.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        queryOffer();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void queryOffer() {
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(BasePlan)
                .setProductType(BillingClient.ProductType.SUBS)
                .build();
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(product)).build(), (billingResult, list) -> {
            // Only the first entry is used, which is the single product requested.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !list.isEmpty()) {
                productDetails = list.get(0);
            }
        });
    }

    public void subscribe(View view) {
        try {
            if (productDetails == null) {
                premiumStatus.setText(R.string.purchase_not_completed);
                return;
            }
            // Uses the token of the first subscription offer; the billing flow for a subscription
            // is launched with one offer token.
            BillingFlowParams.ProductDetailsParams params = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                    .build();
            billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(params)).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            // A cancelled or failed flow, or a null list, falls through to the not-completed
            // message below.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                for (Purchase purchase : list) {
                    // Purchases in any other state, such as pending ones, are skipped here, so
                    // only a PURCHASED one unlocks premium.
                    if (purchase.getProducts().contains(BasePlan)
                            && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // The acknowledgement result is only logged, and the preference is written
                        // without waiting for it.
                        if (!purchase.isAcknowledged()) {
                            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken()).build(),
                                    result -> Log.e("Billing", "Acknowledged: " + result.getResponseCode()));
                        }
                        // The "sub" flag is what other screens read to hide their ads, as
                        // HowToUseTest relies on; apply writes it in the background.
                        editor.putBoolean("sub", true).apply();
                        premiumStatus.setText(R.string.premium_active);
                        // Stops at the first matching purchase, so the not-completed text below is
                        // never set after a success.
                        return;
                    }
                }
            }
            premiumStatus.setText(R.string.purchase_not_completed);
        }
    };

    public void go_back(View view) {
        onBackPressed();
    }
}
