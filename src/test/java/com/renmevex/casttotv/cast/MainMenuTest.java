/*
 * Robolectric tests of MainMenu covering the consent dialog on first start, the menu buttons, the
 * ad container timing, the subscription flag and the rate dialog shown on back. Two pieces of
 * state are shared: the default SharedPreferences (keys such as "consentgood", "startTimes", "sub"
 * and "rateOk") and BillingClient's static store of recorded purchases. Tests seed preferences
 * before calling open(), and the open() and click() helpers drain the main looper so that posted
 * work has run before anything is asserted.
 */
package com.renmevex.casttotv.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The recorded purchases are static and outlive a test, so without this a purchase
        // recorded in one test would make the screens of the next one see a subscriber.
        BillingClient.clearRecordedPurchases();
    }

    private MainMenu open() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        // Billing answers and dialogs arrive as posted main-thread messages, so the checks on
        // "sub", the dialog and the ad container only hold after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    private static void click(Dialog dialog, int textId) {
        // The search runs in the dialog's own decor view because the activity's window does not
        // hold its buttons; a text that is not found gives null, and performClick then fails with
        // a NullPointerException.
        TestViews.findByText(dialog.getWindow().getDecorView(), dialog.getContext().getString(textId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstOpenAsksConsentInItsOwnDialogAndAcceptIsRemembered() {
        MainMenu menu = open();
        // With empty preferences the first open stores a start count of exactly 1.
        assertEquals(1, preferences.getInt("startTimes", 0));
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());

        click(privacy, R.string.accept);
        assertFalse(privacy.isShowing());
        assertTrue(preferences.getBoolean("consentgood", false));
        assertFalse(menu.isFinishing());

        // The reset clears the latest dialog, so null after the second open proves that the stored
        // consent kept the dialog from showing again.
        ShadowDialog.reset();
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rejectingConsentCloses() {
        MainMenu menu = open();
        click(ShadowDialog.getLatestDialog(), R.string.reject);
        assertTrue(menu.isFinishing());
        assertFalse(preferences.getBoolean("consentgood", false));
    }

    @Test
    public void eachMenuButtonOpensItsScreen() {
        preferences.edit().putBoolean("consentgood", true).apply();
        MainMenu menu = open();
        int[] buttons = {R.string.speed_test, R.string.device_health, R.string.name_generator,
                R.string.premium, R.string.smart_connect, R.string.how_to_use};
        Class<?>[] screens = {Speedtestergood.class, DeviceHealth.class, NameGenerator.class,
                SubscriptionPremium.class, SmartConnect.class, HowToUse.class};
        // buttons[i] pairs with screens[i], and each click's intent is taken from the queue before
        // the next click, so a wrong order or a missing start fails at that index.
        for (int i = 0; i < buttons.length; i++) {
            TestViews.findByText(menu, buttons[i]).performClick();
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void nativeSlotRetriesEachSecondThenHides() {
        preferences.edit().putBoolean("consentgood", true).apply();
        MainMenu menu = open();
        View adContainer = menu.findViewById(R.id.adContainer);
        // The container is checked after every second and must stay visible through 25 seconds,
        // then be invisible by 27 seconds, so the slot gives up somewhere in that two-second
        // window.
        for (int second = 0; second < 25; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.VISIBLE, adContainer.getVisibility());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, adContainer.getVisibility());
    }

    @Test
    public void purchasedSubscriptionSetsSubAndHidesAds() {
        preferences.edit().putBoolean("consentgood", true).apply();
        BillingClient.recordPurchase(BillingClient.ProductType.SUBS,
                new Purchase("gamecaster_premium", Purchase.PurchaseState.PURCHASED));
        MainMenu menu = open();
        assertTrue(preferences.getBoolean("sub", false));
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.adContainer).getVisibility());

        BillingClient.clearRecordedPurchases();
        open();
        // Passing true as the default proves that "sub" was written back as false when no purchase
        // was found, rather than merely being absent.
        assertFalse(preferences.getBoolean("sub", true));
    }

    private MainMenu backAfterSecondStart(int answer) {
        // Seeding a start count of 1 makes open() the second start, which is the case in which a
        // back press brings up the rate dialog.
        preferences.edit().putBoolean("consentgood", true).putInt("startTimes", 1).apply();
        MainMenu menu = open();
        menu.onBackPressed();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.getButton(answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    @Test
    public void rateYesEndsInTheStorePage() throws InterruptedException {
        MainMenu menu = backAfterSecondStart(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(menu).getNextStartedActivity();
        // The store intent can be started later than the idle at the end of backAfterSecondStart,
        // so this polls up to 100 times with 50 ms sleeps, about 5 seconds, before the assertions.
        for (int i = 0; i < 100 && store == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            store = shadowOf(menu).getNextStartedActivity();
        }
        assertEquals("market://details?id=com.renmevex.casttotv.cast", store.getDataString());
        assertTrue(preferences.getBoolean("rateOk", false));
    }

    @Test
    public void rateNoIsRememberedAndCloses() {
        MainMenu menu = backAfterSecondStart(DialogInterface.BUTTON_NEUTRAL);
        // The neutral "no" answer also sets "rateOk" to true, so the dialog is not offered again
        // after either answer.
        assertTrue(preferences.getBoolean("rateOk", false));
        assertTrue(menu.isFinishing());
    }
}
