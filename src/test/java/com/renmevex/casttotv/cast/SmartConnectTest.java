/*
 * Checks that clicking the connect button on SmartConnect starts an intent with the system cast
 * settings action.
 */
package com.renmevex.casttotv.cast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartConnectTest {

    @Test
    public void connectOpensTheCastSettings() {
        SmartConnect screen = Robolectric.buildActivity(SmartConnect.class).setup().get();
        TestViews.findByText(screen, R.string.connect).performClick();
        assertEquals("android.settings.CAST_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());
    }
}
