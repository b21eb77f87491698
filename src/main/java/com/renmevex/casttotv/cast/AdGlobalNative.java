/*
 * Builds an ad loader in the constructor and starts one request. The ad arrives later through the
 * forNativeAd callback, so fetchAd returns null until then. It stays null if loading fails,
 * because the failure listener only logs. Any exception while building or starting the loader is
 * printed and also leaves the field null.
 */
package com.renmevex.casttotv.cast;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Loads one native ad for the screen that creates it.
 */
public class AdGlobalNative {
    /**
     * Written only by the loader's callback, and each delivery overwrites it; nothing here asks
     * for another ad.
     */
    private NativeAd nativeAd;

    public AdGlobalNative(Context context) {
        try {
            AdLoader adLoader = new AdLoader.Builder(context, context.getString(R.string.native_ad))
                    .forNativeAd(ad -> nativeAd = ad)
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.e("Ads", "Native failed to load: " + loadAdError);
                        }
                    })
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the loaded native ad, or null while none is ready
     */
    public NativeAd fetchAd() {
        return nativeAd;
    }
}
