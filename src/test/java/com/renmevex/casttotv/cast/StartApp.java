/*
 * Runs as a JUnit test only so that Robolectric provides the Android runtime. NATIVE graphics mode
 * makes drawing into the Bitmap produce real pixels, and visible() attaches and lays out the
 * window so the decor view has a non-zero size; otherwise createBitmap would throw on a zero width
 * or height.
 */
package com.renmevex.casttotv.cast;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part in starting the app here (not one of the tests): starts the speed test stand-in
 * and trusts it, launches the launcher activity, renders its window to target/screens/AgreePoint.png
 * and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        LocalSpeedTestServer.start();
        AgreePoint launcher = Robolectric.buildActivity(AgreePoint.class).setup().visible().get();
        // Idling first lets posted UI work finish so the rendered frame and the printed texts
        // match the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        View window = launcher.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        File png = new File("target/screens/AgreePoint.png");
        // mkdirs creates target/screens when it is missing; its result is not checked, so a
        // failure shows up as a FileNotFoundException on the next line.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getLocalClassName() + ", rendered to " + png.getPath());
        printTexts(window);
    }

    /**
     * Walks the tree depth first in child order and prints only TextViews whose isShown is true,
     * which also needs every ancestor to be visible.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
