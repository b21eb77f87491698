/*
 * Screen that turns a typed name into a decorated nickname and lets the user copy it, with native
 * and interstitial ads around it. onCreate binds the views and, unless the "sub" preference is
 * true, calls loadNativeAd, which retries once a second through tryAgainNative until an ad arrives
 * or secondCounter runs out. Generating picks a random label from STYLES, and applyStyle maps that
 * label to a text transform that walks the name char by char. The result is shown in the TextView
 * that onClickCopy later reads. Back presses go through an interstitial before the activity
 * finishes.
 */
package com.renmevex.casttotv.cast;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Random;

public class NameGenerator extends AppCompatActivity {
    private EditText personName;
    private TextView generatedNick;
    private Random random;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    AdGlobalInters adManager;
    AdGlobalNative adNative;

    InterstitialAd mInterstitialAd;
    RelativeLayout adContainer;
    FrameLayout nativeAdContainer;
    int countDownTimerNative = 0;
    /**
     * Number of finished retry timers; loadNativeAd compares it with 26 to decide whether to
     * schedule another retry or give up.
     */
    int secondCounter = 0;
    /**
     * Holds the pending retry timer so onDestroy can cancel it.
     */
    CountDownTimer nativeTimer;

    // "INTERSTITIAL AD" MAX
    private MaxInterstitialAd maxInterstitialAD;
    private MaxAd nativeAdMAX;

    /**
     * Each label must match a case in applyStyle character for character, including emoji and
     * variation selectors, or the name comes back undecorated.
     */
    private static final String[] STYLES = {
            "👑 Crown 👑",
            "★ Stars ★",
            "❤ Hearts ❤",
            "🔥 Fire 🔥",
            "💎 Diamonds 💎",
            "⚡ Lightning ⚡",
            "🌟 Sparkles 🌟",
            "🌙 Moon 🌙",
            "🎵 Music 🎵",
            "✨ Magic ✨",
            "🌹 Roses 🌹",
            "🍀 Clover 🍀",
            "🎮 Game 🎮",
            "🦄 Unicorn 🦄",
            "🐉 Dragon 🐉",
            "🌈 Rainbow 🌈",
            "🕶️ Cool 🕶️",
            "🎉 Party 🎉",
            "🎃 Halloween 🎃",
            "🎅 Santa 🎅"
    };

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.name_generator);

        try {

            // The view lookups must succeed before any click handler runs, because the handlers
            // use these fields without null checks.
            generatedNick = findViewById(R.id.textViewGeneratedNick);
            personName = findViewById(R.id.editTextTextPersonName);
            adContainer = findViewById(R.id.adContainer);
            nativeAdContainer = findViewById(R.id.native_ad_layout);

            random = new Random();

            // Must run before the "sub" check below, which reads the field this call sets; if it
            // failed, that check throws and the catch leaves the screen without ads.
            sharedPrf();
            adManager = new AdGlobalInters(this);
            adNative = new AdGlobalNative(this);

            // When "sub" is true no ad request is made and the ad area is hidden instead.
            if (!sharedPreferences.getBoolean("sub", false)) {
                loadNativeAd();

            } else {
                adContainer.setVisibility(View.INVISIBLE);

            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Shows the native ad if adNative already has one, otherwise schedules a retry in one second.
     * The counter lags one step because onFinish increments it after calling back here: checks see
     * 0, 0, 1 … 26, so 27 timer retries (28 fetches, about 27 seconds) run before the container is
     * hidden.
     */
    private void loadNativeAd() {

        try {
            NativeAd nativeAdGoogle = adNative.fetchAd();
            if (nativeAdGoogle != null) {

                // White main background for the template.
                NativeTemplateStyle styles = new
                        NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(Color.parseColor("#ffffff"))).build();

                TemplateView template = findViewById(R.id.my_template);
                template.setVisibility(View.VISIBLE);
                template.setStyles(styles);
                template.setNativeAd(nativeAdGoogle);

            } else {
                if (secondCounter < 26) {
                    tryAgainNative();
                    Log.e("try", "Try again Native");
                } else {
                    // Retries are used up, so the empty ad area is hidden.
                    adContainer.setVisibility(View.INVISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * One-shot one-second timer; onTick is empty because only the finish matters. Each timer that
     * finds no ad starts the next one, so only one is pending at a time; onDestroy cancels it.
     */
    private void tryAgainNative() {

        try {
            nativeTimer = new CountDownTimer(1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {


                }

                @Override
                public void onFinish() {

                    try {
                        loadNativeAd();
                        // Incremented after the reload, so the reload inside this callback still
                        // sees the old count.
                        secondCounter++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    protected void onDestroy() {
        // Stops a pending retry so its onFinish cannot reach views after the activity is
        // destroyed.
        if (nativeTimer != null) {
            nativeTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Uses the app-wide default preferences file, shared with any other screen that reads the same
     * "sub" key.
     */
    private void sharedPrf() {
        try {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            editor = sharedPreferences.edit();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void onClickGenerateNick(View view) {
        try {

            // Trimmed, so input of only spaces counts as empty.
            String name = personName.getText().toString().trim();

            if (name.isEmpty()) {
                // This exact prompt text is what onClickCopy checks for so that it never copies
                // the prompt.
                generatedNick.setText(getResources().getString(R.string.please_enter_name));
                return;
            }

            // nextInt(20) gives 0–19, so every label is reachable and the choice can repeat
            // between clicks.
            String style = STYLES[random.nextInt(STYLES.length)];

            generatedNick.setText(applyStyle(name, style));

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Does not call super. finish() is called only when there is no ad, or when the ad is
     * dismissed or fails to show, so the screen closes after the ad.
     */
    @Override
    public void onBackPressed() {
        try {
            // A null result means no interstitial is ready, and the screen closes at once.
            mInterstitialAd = adManager.fetchAd();
            if (mInterstitialAd != null) {
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        finish();

                        super.onAdDismissedFullScreenContent();
                        // Code to be invoked when the ad dismissed full screen content.
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        finish();

                        super.onAdFailedToShowFullScreenContent(adError);

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clears the local reference once shown and has adManager drop and reload
                        // its own copy, so the next back press does not reuse a spent ad.
                        mInterstitialAd = null;
                        adManager.NullandReload();
                        Log.e("TAG", "The ad was shown.");
                    }

                });
                // finish() is not called here; the callbacks above call it once the ad is gone.
                mInterstitialAd.show(this);
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClickCopy(View view) {
        try {
            String nickname = generatedNick.getText().toString();

            // Covers both the untouched view and the prompt left by an empty-name click.
            if (nickname.isEmpty() || nickname.equals(getResources().getString(R.string.please_enter_name))) {
                Toast.makeText(this, getResources().getString(R.string.nothing_to_copy), Toast.LENGTH_SHORT).show();
                return;
            }

            // The clip label is metadata only; the nickname text is what gets pasted.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Generated Nickname", nickname);
            clipboard.setPrimaryClip(clip);

            Toast.makeText(this, getResources().getString(R.string.nickname_copied), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Switches on the whole label string. Several labels share a transform, e.g. Crown, Hearts,
     * Sparkles and Roses all underline and differ only in the emoji wrapped around the result.
     * "Neo" with "🎉 Party 🎉" gives "🎉oeN🎉".
     */
    private String applyStyle(String name, String style) {

        switch (style) {
            case "👑 Crown 👑":
                return "👑" + toUnderline(name) + "👑";

            case "★ Stars ★":
                return "★" + toAlternateCaps(name) + "★";

            case "❤ Hearts ❤":
                return "❤" + toUnderline(name) + "❤";

            case "🔥 Fire 🔥":
                return "🔥" + toInvisibleInk(name) + "🔥";

            case "💎 Diamonds 💎":
                return "💎" + toZalgoText(name) + "💎";

            case "⚡ Lightning ⚡":
                return "⚡" + toStrikethrough(name) + "⚡";

            case "🌟 Sparkles 🌟":
                return "🌟" + toUnderline(name) + "🌟";

            case "🌙 Moon 🌙":
                return "🌙" + toSubscript(name) + "🌙";

            case "🎵 Music 🎵":
                return "🎵" + toZalgoText(name) + "🎵";

            case "✨ Magic ✨":
                return "✨" + toDoubleUnderline(name) + "✨";

            case "🌹 Roses 🌹":
                return "🌹" + toUnderline(name) + "🌹";

            case "🍀 Clover 🍀":
                return "🍀" + toAlternateCaps(name) + "🍀";

            case "🎮 Game 🎮":
                return "🎮" + toSuperscript(name) + "🎮";

            case "🦄 Unicorn 🦄":
                return "🦄" + toRandomCaps(name) + "🦄";

            case "🐉 Dragon 🐉":
                return "🐉" + toSubscript(name) + "🐉";

            case "🌈 Rainbow 🌈":
                return "🌈" + toReverse(name) + "🌈";

            case "🕶️ Cool 🕶️":
                return "🕶️" + toRandomCaps(name) + "🕶️";

            case "🎉 Party 🎉":
                return "🎉" + toReverse(name) + "🎉";

            case "🎃 Halloween 🎃":
                return "🎃" + toDoubleUnderline(name) + "🎃";

            case "🎅 Santa 🎅":
                return "🎅" + toOverline(name) + "🎅";

            default:
                // Reached only if a label in STYLES has no matching case.
                return name;
        }
    }

    /**
     * Puts a combining mark after every char so it renders under that char: "ab" becomes 'a',
     * U+0332, 'b', U+0332, length 4.
     */
    private String toUnderline(String input) {
        StringBuilder result = new StringBuilder();

        try {
            for (char c : input.toCharArray()) {
                result.append(c).append('\u0332'); // Unicode combining underline
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result.toString();
    }

    /**
     * Same pattern as toUnderline with a different combining mark.
     */
    private String toDoubleUnderline(String input) {
        StringBuilder result = new StringBuilder();

        try {
            for (char c : input.toCharArray()) {
                result.append(c).append('\u0333'); // Unicode combining double underline
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result.toString();
    }

    /**
     * Same pattern as toUnderline; the mark draws through the char instead of under it.
     */
    private String toStrikethrough(String input) {
        StringBuilder result = new StringBuilder();

        try {
            for (char c : input.toCharArray()) {
                result.append(c).append('\u0336'); // Unicode combining long stroke overlay
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result.toString();
    }

    /**
     * Same pattern as toUnderline; the mark draws above each char.
     */
    private String toOverline(String input) {
        StringBuilder result = new StringBuilder();

        try {
            for (char c : input.toCharArray()) {
                result.append(c).append('\u0305'); // Unicode combining overline
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result.toString();
    }

    /**
     * Case alternates by position starting with upper, and spaces and digits still use up a turn:
     * "nick" gives "NiCk", "a b" gives "A B".
     */
    private String toAlternateCaps(String input) {
        StringBuilder result = new StringBuilder();
        boolean upper = true;

        try {
            for (char c : input.toCharArray()) {
                if (upper) {
                    result.append(Character.toUpperCase(c));
                } else {
                    result.append(Character.toLowerCase(c));
                }
                upper = !upper;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result.toString();
    }

    /**
     * Reverses UTF-16 units, so "Sam" becomes "maS".
     */
    private String toReverse(String input) {

        return new StringBuilder(input).reverse().toString();

    }

    /**
     * Each char gets an independent coin flip, so two clicks on the same style can give different
     * results.
     */
    private String toRandomCaps(String input) {
        StringBuilder result = new StringBuilder();

        try {
            Random random = new Random();

            for (char c : input.toCharArray()) {
                if (random.nextBoolean()) {
                    result.append(Character.toUpperCase(c));
                } else {
                    result.append(Character.toLowerCase(c));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result.toString();
    }

    /**
     * Only ASCII digits are swapped for subscript digits; letters and everything else pass
     * through, so "Neo42" becomes "Neo₄₂".
     */
    private String toSubscript(String input) {
        StringBuilder result = new StringBuilder();

        try {
            for (char c : input.toCharArray()) {
                switch (c) {
                    case '0':
                        result.append('₀');
                        break;
                    case '1':
                        result.append('₁');
                        break;
                    case '2':
                        result.append('₂');
                        break;
                    case '3':
                        result.append('₃');
                        break;
                    case '4':
                        result.append('₄');
                        break;
                    case '5':
                        result.append('₅');
                        break;
                    case '6':
                        result.append('₆');
                        break;
                    case '7':
                        result.append('₇');
                        break;
                    case '8':
                        result.append('₈');
                        break;
                    case '9':
                        result.append('₉');
                        break;
                    default:
                        result.append(c);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result.toString();
    }

    /**
     * Digit-only mapping like toSubscript, using superscript digits: "Neo42" becomes "Neo⁴²".
     */
    private String toSuperscript(String input) {
        StringBuilder result = new StringBuilder();

        try {
            for (char c : input.toCharArray()) {
                switch (c) {
                    case '0':
                        result.append('⁰');
                        break;
                    case '1':
                        result.append('¹');
                        break;
                    case '2':
                        result.append('²');
                        break;
                    case '3':
                        result.append('³');
                        break;
                    case '4':
                        result.append('⁴');
                        break;
                    case '5':
                        result.append('⁵');
                        break;
                    case '6':
                        result.append('⁶');
                        break;
                    case '7':
                        result.append('⁷');
                        break;
                    case '8':
                        result.append('⁸');
                        break;
                    case '9':
                        result.append('⁹');
                        break;
                    default:
                        result.append(c);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result.toString();
    }

    /**
     * Adds the text-presentation selector after every char; the visible text stays the same but
     * the string doubles in length.
     */
    private String toInvisibleInk(String input) {
        StringBuilder result = new StringBuilder();

        try {
            for (char c : input.toCharArray()) {
                result.append(c).append('\uFE0E'); // Unicode variation selector-15 (text presentation)
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result.toString();
    }

    @SuppressLint("SuspiciousIndexOf")
    private String toZalgoText(String input) {
        StringBuilder result = new StringBuilder();

        try {
            Random random = new Random();
            // Marks are picked from this string by random index, so any of its chars can appear.
            String zalgoCombiningMarks = "\u0300\u0301\u0302\u0303\u0304\u0305\u0306\u0307\u0308\u0309\u030a\u030b\u030c\u030d\u030e\u030f\u0310\u0311\u0312\u0313\u0314\u0315\u031a\u031b\u031c\u031d\u031e\u031f\u0320\u0321\u0322\u0323\u0324\u0325\u0326\u0327\u0328\u0329\u032a\u032b\u032c\u032d\u032e\u032f\u0330\u0331\u0332\u0333\u0339\u033a\u033b\u033c\u033d\u033e\u033f\u0340\u0341\u0342\u0343\u0344\u0345\u0346\u0347\u0348\u0349\u034a\u034b\u034c\u034d\u034e\u034f\u0350\u0351\u0352\u0353\u0354\u0355\u0356\u0357\u0358\u0359\u035a\u035b\u035c\u035d\u035e\u035f\u0360\u0361\u0362\u0363\u0364\u0365\u0366\u0367\u0368\u0369\u036a\u036b\u036c\u036d\u036e\u036f";

            for (char c : input.toCharArray()) {
                result.append(c);
                // nextInt(5) yields 0–4, so each char gets 1 to 5 marks; "ab" grows to between 4
                // and 12 chars.
                int zalgoCount = random.nextInt(5) + 1; // Random 1-5 combining marks
                for (int i = 0; i < zalgoCount; i++) {
                    result.append(zalgoCombiningMarks.charAt(random.nextInt(zalgoCombiningMarks.length())));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result.toString();
    }

    /**
     * Click handler from the layout; routes through the same ad-then-finish path as the system
     * back press.
     */
    public void go_back(View view) {
        onBackPressed();
    }
}
