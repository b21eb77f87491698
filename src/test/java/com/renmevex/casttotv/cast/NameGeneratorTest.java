/*
 * Robolectric tests of NameGenerator: typing a name and clicking generate fills the nickname view,
 * and copy puts that text on the clipboard and toasts a confirmation. A blank name shows a prompt
 * and makes copy a no-op. A back press while an interstitial is stored in AdGlobalInters' static
 * field waits for the ad to be dismissed before finishing.
 */
package com.renmevex.casttotv.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class NameGeneratorTest {

    private NameGenerator generate(String typed) {
        NameGenerator screen = Robolectric.buildActivity(NameGenerator.class).setup().get();
        ((EditText) screen.findViewById(R.id.editTextTextPersonName)).setText(typed);
        // The click is looked up by the generate label's text, so a changed string resource breaks
        // the lookup rather than the assertions.
        TestViews.findByText(screen, R.string.generate).performClick();
        return screen;
    }

    @Test
    public void typedNameGivesDecoratedNicknameThatCopies() {
        NameGenerator screen = generate("Alex");
        String nickname = ((TextView) screen.findViewById(R.id.textViewGeneratedNick)).getText().toString();
        assertNotEquals("Alex", nickname);
        assertTrue(nickname.length() > "Alex".length());
        // The generated nickname must begin with a code point that is neither a letter nor a
        // digit, so some decoration goes in front of the typed name.
        assertFalse(Character.isLetterOrDigit(nickname.codePointAt(0)));

        TestViews.findByText(screen, R.string.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(nickname, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(screen.getString(R.string.nickname_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blankNameAsksForOneAndNothingIsCopied() {
        // Three spaces count as blank, so the input is judged after trimming.
        NameGenerator screen = generate("   ");
        assertEquals(screen.getString(R.string.please_enter_name),
                ((TextView) screen.findViewById(R.id.textViewGeneratedNick)).getText().toString());

        TestViews.findByText(screen, R.string.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // hasPrimaryClip is false only if nothing was ever copied, which holds because each
        // Robolectric test gets a fresh clipboard.
        assertFalse(clipboard.hasPrimaryClip());
        assertEquals(screen.getString(R.string.nothing_to_copy), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backWithAnAdLoadedClosesOnlyOnceTheAdIsDismissed() throws Exception {
        NameGenerator screen = Robolectric.buildActivity(NameGenerator.class).setup().get();
        FullScreenContentCallback[] shown = new FullScreenContentCallback[1];
        // interstitialAd is a private static field, so reflection plants a fake ad that every
        // activity would see; the finally block nulls it so later tests start with no ad.
        Field shared = AdGlobalInters.class.getDeclaredField("interstitialAd");
        shared.setAccessible(true);
        shared.set(null, new InterstitialAd() {
            private FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                // The callback is captured at show time so the test can fire the dismissal itself,
                // after checking that the screen is still open.
                shown[0] = callback;
                callback.onAdShowedFullScreenContent();
            }
        });
        try {
            screen.onBackPressed();
            // The back press shows the ad instead of finishing, and finishing only follows the
            // dismissal callback.
            assertFalse(screen.isFinishing());
            shown[0].onAdDismissedFullScreenContent();
            assertTrue(screen.isFinishing());
        } finally {
            shared.set(null, null);
        }
    }
}
