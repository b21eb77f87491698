/*
 * Robolectric tests of SubscriptionPremium's subscribe button against BillingClient's static
 * purchase store, which setUp empties. With no recorded purchase the flow ends unpaid, "sub" stays
 * unset and the status reads as not completed. With a recorded purchase of "gamecaster_premium"
 * the screen acknowledges it, stores "sub" as true and reports premium as active.
 */
package com.renmevex.casttotv.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionPremiumTest {
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        BillingClient.clearRecordedPurchases();
    }

    private SubscriptionPremium subscribe() {
        SubscriptionPremium screen = Robolectric.buildActivity(SubscriptionPremium.class).setup().get();
        // Connection setup answers on the main looper, so this idle must come before the click or
        // the flow would be launched on a client that is not yet ready.
        shadowOf(Looper.getMainLooper()).idle();
        TestViews.findByText(screen, R.string.subscribe).performClick();
        // The purchase update and the acknowledgement response are both posted, so this idle runs
        // them before the status and preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static String status(SubscriptionPremium screen) {
        return ((TextView) screen.findViewById(R.id.premium_status)).getText().toString();
    }

    @Test
    public void unpaidFlowStoresNothing() {
        SubscriptionPremium screen = subscribe();
        assertFalse(preferences.getBoolean("sub", false));
        assertEquals(screen.getString(R.string.purchase_not_completed), status(screen));
    }

    @Test
    public void recordedPurchaseIsAcknowledgedAndSetsSub() {
        Purchase purchase = new Purchase("gamecaster_premium", Purchase.PurchaseState.PURCHASED);
        BillingClient.recordPurchase(BillingClient.ProductType.SUBS, purchase);
        SubscriptionPremium screen = subscribe();
        assertTrue(preferences.getBoolean("sub", false));
        // The same Purchase object is checked, so the screen must have acknowledged it through its
        // token.
        assertTrue(purchase.isAcknowledged());
        assertEquals(screen.getString(R.string.premium_active), status(screen));
    }
}
