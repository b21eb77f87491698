package com.renmevex.casttotv.cast;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * One interstitial ad shared by every screen. The first instance initializes the ads SDK; each
 * instance loads the ad when none is held, and a shown ad is dropped and the next one loaded.
 */
public class AdGlobalInters {
    /**
     * Static, so every instance and screen shares the one ad; an instance only starts a load when
     * none is held.
     */
    private static InterstitialAd interstitialAd;
    private final Context context;

    public AdGlobalInters(Context context) {
        // The application context is kept, so a pending load does not hold on to the screen that
        // created this.
        this.context = context.getApplicationContext();
        try {
            InitializeStatus initializeStatus = new InitializeStatus();
            if (!initializeStatus.getInit()) {
                initializeStatus.setInit(true);
                MobileAds.initialize(this.context, status -> Log.e("Ads", "Initialized"));
            }
            // While a load is still pending the field is null, so an instance created in that time
            // starts a second load.
            if (interstitialAd == null) {
                loadAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAd() {
        InterstitialAd.load(context, context.getString(R.string.interstitial), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves the field null. Nothing here retries until
                        // NullandReload runs or a new instance is made.
                        interstitialAd = null;
                        Log.e("Ads", "Interstitial failed to load: " + loadAdError);
                    }
                });
    }

    /**
     * @return the loaded interstitial, or null while none is ready
     */
    public InterstitialAd fetchAd() {
        return interstitialAd;
    }

    /**
     * Call after showing the ad. fetchAd returns null from here until the next load succeeds.
     */
    public void NullandReload() {
        try {
            interstitialAd = null;
            loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
