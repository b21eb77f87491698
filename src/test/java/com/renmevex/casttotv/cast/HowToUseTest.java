/*
 * Robolectric tests of HowToUse. One checks which of the two promotion views is shown on
 * successive launches, and that both hide once "sub" is true in the default preferences. The other
 * checks that the video button first targets the vnd.youtube scheme and falls back to the web
 * address when no activity handles it.
 */
package com.renmevex.casttotv.cast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HowToUseTest {

    private static void assertPromos(HowToUse screen, int crosshair, int ping) {
        assertEquals(crosshair, screen.findViewById(R.id.crossAd).getVisibility());
        assertEquals(ping, screen.findViewById(R.id.pingAd).getVisibility());
    }

    @Test
    public void promosAlternateBetweenVisitsAndHideForSubscribers() {
        // Successive launches in one test alternate, crosshair promo first and ping promo next, so
        // the choice carries over between instances.
        assertPromos(Robolectric.buildActivity(HowToUse.class).setup().get(), View.VISIBLE, View.GONE);
        assertPromos(Robolectric.buildActivity(HowToUse.class).setup().get(), View.GONE, View.VISIBLE);

        // This is the same flag SubscriptionPremium sets after a purchase; once it is true,
        // neither promo shows.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("sub", true).apply();
        assertPromos(Robolectric.buildActivity(HowToUse.class).setup().get(), View.GONE, View.GONE);
    }

    @Test
    public void videoLinkOpensTheAppElseTheBrowser() {
        HowToUse screen = Robolectric.buildActivity(HowToUse.class).setup().get();
        screen.findViewById(R.id.directYT).performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("vnd.youtube:gvtXrQHG3e4", video.getDataString());

        // With no app for the vnd.youtube scheme, only the browser can take it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities(true) on, starting an intent that nothing resolves fails.
        // Registering a handler for the https address lets only that intent through.
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=gvtXrQHG3e4"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(browser, new ResolveInfo());
        screen.findViewById(R.id.directYT).performClick();
        assertEquals(browser.getData(), shadowOf(screen).getNextStartedActivity().getData());
    }
}
