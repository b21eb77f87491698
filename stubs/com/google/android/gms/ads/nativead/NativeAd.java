// Stand-in for Google Mobile Ads' NativeAd (the ads SDK is not served here). No ad network is here,
// so no instance is ever loaded.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
