/*
 * Shows a device health screen: on creation it binds the views, reads battery temperature, RAM
 * usage and battery health, voltage and charge through InfoDeBattery and InfoDeMemory, and writes
 * them into text views and two progress bars. A "sub" flag in the default shared preferences
 * decides whether a collapsible adaptive banner is loaded at the bottom or its container is
 * hidden. If the banner fails to load, a second ad unit is tried once. Leaving the screen, by back
 * press or go_back, first tries to show an interstitial from AdGlobalInters and finishes the
 * activity after it closes.
 */
package com.renmevex.casttotv.cast;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DeviceHealth extends AppCompatActivity {

    TextView bat_temp, ram_available, ram_in_total, ram_consumed, temperature, ch_battery, battery_vol, battery_health;
    ProgressBar circleView, prgTemp;
    //for Sharedprf
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private AdView adView;
    FrameLayout adContainerView;
    InterstitialAd mInterstitialAd;
    AdGlobalInters adManager;
    private MaxInterstitialAd maxInterstitialAD;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_health);
        // findid must run before the info methods, which write into the views it looks up.
        // sharedPrf must run before the "sub" check, since it sets both sharedPreferences and
        // adContainerView, which that check uses.
        findid();
        adManager = new AdGlobalInters(this);
        sharedPrf();
        device_temp();
        ram_info();
        battery_status();
        try {
            // A missing key counts as not subscribed, so the banner loads by default. If sharedPrf
            // failed, sharedPreferences is null and the exception is caught below, so no banner is
            // requested.
            if (!sharedPreferences.getBoolean("sub", false)) {
                loadBannerAd();
            } else {
                adContainerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadBannerAd() {
        try {
            // Posting defers loadBanner to a later turn of the UI thread's queue, after onCreate
            // returns, so getAdSize can read a container that has been measured.
            adContainerView.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        loadBanner();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadBanner() {
        try {
            adView = new AdView(this);
            adView.setAdUnitId(getResources().getString(R.string.banner));
            // Clearing the container first keeps a single banner view in it.
            adContainerView.removeAllViews();
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            Bundle extras = new Bundle();
            // Asks the AdMob adapter for a collapsible banner anchored at the bottom.
            extras.putString("collapsible", "bottom");
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            adContainerView.addView(adView);
            // On a failed load the backup unit is tried once; loadBackupBanner sets no listener, so a
            // second failure stops there.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    loadBackupBanner();
                }
            });
            adView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadBackupBanner() {
        try {
            // Replaces the adView field, so from here on it refers to the backup banner; the view
            // that failed is removed from the container below.
            adView = new AdView(this);
            adView.setAdUnitId(getResources().getString(R.string.bannerBK));
            adContainerView.removeAllViews();
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            Bundle extras = new Bundle();
            extras.putString("collapsible", "bottom");
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            adContainerView.addView(adView);
            adView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super; the activity finishes only when the interstitial is dismissed or
        // fails to show, or at once when none is ready.
        try {
            // fetchAd returns null when no interstitial is ready, and the activity then finishes
            // at once.
            mInterstitialAd = adManager.fetchAd();
            if (mInterstitialAd != null) {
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
                        // Runs as soon as the ad appears, before it is dismissed: the field is
                        // cleared and adManager.NullandReload is called.
                        mInterstitialAd = null;
                        adManager.NullandReload();
                        Log.e("TAG", "The ad was shown.");
                    }
                });
                mInterstitialAd.show(DeviceHealth.this);
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // The width is zero until the container has been laid out, and the screen width is used
        // instead.
        float adWidthPixels = adContainerView.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp, which the adaptive size expects: 1080 px at density 2.75 gives
        // 392.7, truncated to 392.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Besides the preferences, this also looks up the banner container, so onCreate needs it
     * before any ad code runs.
     */
    private void sharedPrf() {
        try {
            adContainerView = findViewById(R.id.ad_view_container);
            sharedPreferences = PreferenceManager
                    .getDefaultSharedPreferences(getApplicationContext());
            editor = sharedPreferences.edit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a View, the signature Android uses for onClick handlers declared in a layout, and
     * routes to the same interstitial-then-finish path as the back key.
     */
    public void go_back(View view) {
        onBackPressed();
    }

    //get the device temp
    private void device_temp() {
        try {
            // Temperature is shown as whole degrees, as returned by temp_battery.
            temperature.setText(InfoDeBattery.temp_battery(getApplicationContext()) + "");
            // The animated setProgress overload exists only from API 24 (N); older devices set the
            // value without animation. Each temp_battery call reads the battery broadcast again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                prgTemp.setProgress(InfoDeBattery.temp_battery(getApplicationContext()), true);
            } else {
                prgTemp.setProgress(InfoDeBattery.temp_battery(getApplicationContext()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //get the ram info
    private void ram_info() {
        try {
            // ram_percent gives an int from 0 to 100 for used RAM; the other three return sizes
            // already formatted as text.
            circleView.setProgress(InfoDeMemory.ram_percent(getApplicationContext()));
            ram_available.setText(InfoDeMemory.ram_free(getApplicationContext()));
            ram_consumed.setText(InfoDeMemory.ram_used(getApplicationContext()));
            ram_in_total.setText(InfoDeMemory.ram_all(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //get the battery status
    private void battery_status() {
        try {
            battery_health.setText(InfoDeBattery.health_battery(getApplicationContext()));
            battery_vol.setText(InfoDeBattery.voltage_battery(getApplicationContext()) + "mV");
            // percent_battery is level / scale * 100, so level 45 of scale 100 gives 45.0. The
            // rounded float is concatenated as text, so it shows as "45.0%".
            ch_battery.setText(deci_rounder((float) InfoDeBattery.percent_battery(getApplicationContext())) + "%");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value unchanged when the locale string contains "ar", otherwise rounds it to
     * zero decimals via DecimalFormat "#", with Latin digits so that the result parses back.
     */
    private float deci_rounder(float value) {
        if (Locale.getDefault().toString().contains("ar")) {    //check the locale send the orginal values or not
            return value;
        } else {
            // DecimalFormat rounds half-even by default, so 86.5 becomes 86 and 87.5 becomes 88.
            return Float.parseFloat(new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.US)).format(value));
        }
    }
    /**
     * Each id must exist in device_health. Otherwise findViewById yields null, and the later
     * setText calls throw inside their own try blocks.
     */
    private void findid() {
        bat_temp = findViewById(R.id.bat_tempa);
        ram_available = findViewById(R.id.ram_available);
        ram_in_total = findViewById(R.id.ram_in_totla);
        ram_consumed = findViewById(R.id.ram_consumed);
        temperature = findViewById(R.id.hot_temp);
        ch_battery = findViewById(R.id.charger_the_battery);
        battery_vol = findViewById(R.id.vol_batterya);
        battery_health = findViewById(R.id.battery_heal);
        circleView = findViewById(R.id.ram_progress);
        prgTemp = findViewById(R.id.hot_progress);
    }
}
