/*
 * Shows a how-to screen that links to a YouTube tutorial and promotes one of two other apps in the
 * store, alternating between them each time the activity is created. Both promotions stay hidden
 * when the "sub" preference is set. The video and the store links open through ACTION_VIEW
 * intents, and the video prefers the YouTube app over the website. Back presses, the home button
 * and go_back all reach showAdmobOnBack, which shows an interstitial from AdGlobalInters before
 * finishing, unless the user is subscribed or no ad is ready.
 */
package com.renmevex.casttotv.cast;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;

public class HowToUse extends YouTubeBaseActivity {

    TextView watch_vid;
    LinearLayout instImages, crosshairAd, pingAd, directYT;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    YouTubePlayer.OnInitializedListener onInitializedListener;
    boolean initialized = false;
    InterstitialAd mInterstitialAd;
    AdGlobalInters adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.how_to_use);
            watch_vid = findViewById(R.id.watch_vid);
            instImages = findViewById(R.id.instrucImages);
            crosshairAd = findViewById(R.id.crossAd);
            pingAd = findViewById(R.id.pingAd);
            directYT = findViewById(R.id.directYT);

            sharedPrf();

            instImages.setVisibility(View.VISIBLE);
            showDirectYT();

            // The default is true, so the first creation shows the crosshair promotion and stores
            // false. The next shows the ping promotion and stores true, and the two alternate from
            // then on.
            if (sharedPreferences.getBoolean("showPinger", true)) {
                showCrosshair();
                editor.putBoolean("showPinger", false).apply();
            } else {
                showPing();
                editor.putBoolean("showPinger", true).apply();
            }

            // Runs after the toggle, so a subscriber's promotions are hidden whichever one was
            // just shown; the toggle is still stored.
            if (sharedPreferences.getBoolean("sub", false)) {
                crosshairAd.setVisibility(View.GONE);
                pingAd.setVisibility(View.GONE);
            }

            // showAdmobOnBack calls fetchAd on this object, so it has to exist before any back
            // press.
            adManager = new AdGlobalInters(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDirectYT() {
        directYT.setVisibility(View.VISIBLE);
    }

    public void starthelppp(View view) {
        try {
            watchYoutubeVideo("gvtXrQHG3e4");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void go_back(View view) {
        onBackPressed();
    }

    public void watchYoutubeVideo(String id) {
        try {
            // The vnd.youtube scheme targets the YouTube app. When no app handles it,
            // startActivity throws and the browser URL is tried instead.
            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + id));
            try {
                startActivity(appIntent);
            } catch (Exception ex) {
                startActivity(webIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sharedPrf() {
        try {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            editor = sharedPreferences.edit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showCrosshair() {
        crosshairAd.setVisibility(View.VISIBLE);
        pingAd.setVisibility(View.GONE);
    }

    private void showPing() {
        crosshairAd.setVisibility(View.GONE);
        pingAd.setVisibility(View.VISIBLE);
    }

    public void startCrossAd(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // A market URI opens the app's store listing. Without an app to handle it,
            // startActivity throws and the exception is only printed.
            intent.
                    setData(Uri.parse("market://details?id=com.crosshair.crosshairgenerator.crosshairtool.improveshootingaccuracy.aimhelper.shootingassistant.aim"));
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openPing(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.
                    setData(Uri.parse("market://details?id=com.mobilegaming.pinger.onlinegaming.antilagtool.utilitynetwork.reducepings"));
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Never calls super; finishing is left to showAdmobOnBack.
     */
    @Override
    public void onBackPressed() {
        try {
            showAdmobOnBack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has three outcomes. With no ad ready, or for a subscribed user, the activity finishes at
     * once. Otherwise the ad is shown, and finish runs when it is dismissed or fails to show.
     */
    private void showAdmobOnBack() {
        try {
            mInterstitialAd = adManager.fetchAd();
            if (mInterstitialAd != null) {
                if (!sharedPreferences.getBoolean("sub", false)) {
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            finish();
                            super.onAdDismissedFullScreenContent();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            finish();
                            super.onAdFailedToShowFullScreenContent(adError);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Runs as soon as the ad appears, before dismissal: the field is
                            // cleared and adManager.NullandReload is called.
                            mInterstitialAd = null;
                            adManager.NullandReload();
                        }
                    });
                    mInterstitialAd.show(HowToUse.this);
                } else {
                    finish();
                }
            }else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home item goes through the same ad-then-finish path as the back key;
        // other items get the default handling.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
