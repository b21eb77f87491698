/*
 * Robolectric tests of AgreePoint. The first checks that tapping the agree button starts MainMenu
 * and finishes the screen, and that a second launch forwards straight to MainMenu, so agreement
 * lasts beyond one instance. The second checks that back must be pressed twice before the screen
 * closes.
 */
package com.renmevex.casttotv.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AgreePointTest {

    @Test
    public void agreeingOpensMainMenuAndIsRemembered() {
        AgreePoint gate = Robolectric.buildActivity(AgreePoint.class).setup().get();
        assertFalse(gate.isFinishing());

        // The button is found by its label text, not by a view id.
        Button agree = TestViews.findByText(gate, R.string.agree);
        agree.performClick();
        Intent next = shadowOf(gate).getNextStartedActivity();
        assertEquals(MainMenu.class.getName(), next.getComponent().getClassName());
        assertTrue(gate.isFinishing());

        // A fresh instance in the same test sees the agreement made by the click above and
        // forwards at once.
        AgreePoint again = Robolectric.buildActivity(AgreePoint.class).setup().get();
        assertEquals(MainMenu.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void backTwiceCloses() {
        ActivityController<AgreePoint> controller = Robolectric.buildActivity(AgreePoint.class).setup();
        AgreePoint gate = controller.get();
        gate.onBackPressed();
        assertFalse(gate.isFinishing());
        gate.onBackPressed();
        assertTrue(gate.isFinishing());
    }
}
