// Stand-in for Google Mobile Ads' LoadAdError (the ads SDK is not served here).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** No ad network is reachable from this stand-in. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** What every load answers here: there is no ad network to fill the request. */
    public static LoadAdError noNetwork(String adUnitId) {
        return new LoadAdError(ERROR_CODE_NETWORK_ERROR, "No ad network here for " + adUnitId);
    }
}
