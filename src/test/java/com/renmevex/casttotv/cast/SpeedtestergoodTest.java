/*
 * Robolectric tests of Speedtestergood, which run the measurement against LocalSpeedTestServer or
 * a SpeedTestServer listing on port 8081. runTest clicks the start control and polls in real time
 * until it becomes visible again, since the measurement reports back to the main looper from other
 * threads. The shadow of HttpTester makes an upload end at once with different instant and final
 * rates, so the test can tell which one the screen shows.
 */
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import speedtest.SpeedTestServer;

@RunWith(RobolectricTestRunner.class)
public class SpeedtestergoodTest {

    private static String text(Speedtestergood screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Starts a test and waits until the start controls come back. */
    private static Speedtestergood runTest() throws Exception {
        Speedtestergood screen = Robolectric.buildActivity(Speedtestergood.class).setup().get();
        View start = screen.findViewById(R.id.starter_layout);
        start.performClick();
        // The start control must hide synchronously on the click, before any measurement result
        // comes back.
        assertEquals(View.GONE, start.getVisibility());
        // Up to 1200 rounds of 100 ms, about two minutes, each followed by an idle to run results
        // posted to the main looper.
        for (int i = 0; i < 1200 && start.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.prgWait).getVisibility());
        return screen;
    }

    @Test
    public void runsAgainstTheNearestServerAndShowsItsFigures() throws Exception {
        LocalSpeedTestServer.start();
        Speedtestergood screen = runTest();
        assertEquals("Local test server", text(screen, R.id.name_servera));
        // The location text is the server's city, three spaces, then a distance of 1.1x km, for
        // example "Paris   1.12km".
        assertTrue(text(screen, R.id.loc_text), text(screen, R.id.loc_text).matches("Paris {3}1\\.1\\dkm"));
        assertTrue(Double.parseDouble(text(screen, R.id.ping_show_here)) > 0);
        assertTrue(Double.parseDouble(text(screen, R.id.text_downloader)) > 0);
        assertTrue(Double.parseDouble(text(screen, R.id.text_uploader)) > 0);
    }

    /** An upload that ends at once, with an overall rate unlike its last instant one. */
    @Implements(HttpTester.class)
    public static class ShadowFinishedUpload {
        /**
         * run and isFinished can be called on different threads, so volatile makes the write in
         * run visible to the polling reader.
         */
        private volatile boolean finished;

        @Implementation
        protected void run() {
            finished = true;
        }

        @Implementation
        protected boolean isFinished() {
            return finished;
        }

        @Implementation
        protected double getInstantUploadRate() {
            return 1.5;
        }

        @Implementation
        protected double getFinalUploadRate() {
            return 7.25;
        }
    }

    @Test
    @Config(shadows = ShadowFinishedUpload.class, instrumentedPackages = "com.renmevex.casttotv.cast.HttpTester")
    public void showsTheFinalUploadRateOnceTheUploadFinishes() throws Exception {
        LocalSpeedTestServer.start();
        // 7.25 is the final rate, not the instant 1.5, so the upload figure is replaced by the
        // overall rate once the upload is finished.
        assertEquals("7.25", text(runTest(), R.id.text_uploader));
    }

    @Test
    public void aServerListItCannotUseGivesTheStartControlsBack() throws Exception {
        SpeedTestServer listing = new SpeedTestServer(8081, 48.8566, 2.3522);
        listing.start();
        try {
            // Points the app at the listing on port 8081; with no entries yet, no server is chosen
            // and the location reads as not available.
            LocalSpeedTestServer.use(8081);
            Speedtestergood screen = runTest();
            assertEquals(screen.getString(R.string.loc_na), text(screen, R.id.loc_text));

            // A listed server without an upload address: the test cannot run against it.
            listing.addServerEntry("id=\"3\" lat=\"48.86\" lon=\"2.34\" name=\"Paris\" sponsor=\"No address\" host=\"localhost:8081\"");
            assertEquals("No address", text(runTest(), R.id.name_servera));
        } finally {
            // Restores the default LocalSpeedTestServer so that later tests are not left pointing
            // at port 8081.
            LocalSpeedTestServer.start();
        }
    }

    @Test
    public void withoutNetworkSaysSoAndStartsNothing() {
        Speedtestergood screen = Robolectric.buildActivity(Speedtestergood.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, so the click must toast and leave the start
        // control visible.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        screen.findViewById(R.id.starter_layout).performClick();
        assertEquals(screen.getString(R.string.internet_na), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.starter_layout).getVisibility());
    }
}
