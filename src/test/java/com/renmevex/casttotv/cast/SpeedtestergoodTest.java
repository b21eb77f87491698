package com.renmevex.casttotv.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpeedtestergoodTest {

    private static String text(Speedtestergood screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void runsAgainstTheNearestServerAndShowsItsFigures() throws Exception {
        LocalSpeedTestServer.start();
        Speedtestergood screen = Robolectric.buildActivity(Speedtestergood.class).setup().get();
        View start = screen.findViewById(R.id.starter_layout);
        start.performClick();
        assertEquals(View.GONE, start.getVisibility());
        for (int i = 0; i < 1200 && start.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals("Local test server", text(screen, R.id.name_servera));
        assertTrue(text(screen, R.id.loc_text), text(screen, R.id.loc_text).matches("Paris {3}1\\.1\\dkm"));
        assertTrue(Double.parseDouble(text(screen, R.id.ping_show_here)) > 0);
        assertTrue(Double.parseDouble(text(screen, R.id.text_downloader)) > 0);
        assertTrue(Double.parseDouble(text(screen, R.id.text_uploader)) > 0);
    }

    @Test
    public void withoutNetworkSaysSoAndStartsNothing() {
        Speedtestergood screen = Robolectric.buildActivity(Speedtestergood.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        screen.findViewById(R.id.starter_layout).performClick();
        assertEquals(screen.getString(R.string.internet_na), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.starter_layout).getVisibility());
    }
}
