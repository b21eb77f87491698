// Stand-in for the User Messaging Platform's ConsentInformation (the consent SDK is not served
// here). There is no consent server: an info update answers failure on the main thread, the status
// stays unknown and no form is available.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    /** No consent server is reachable from this stand-in. */
    static final int NETWORK_ERROR = 2;

    ConsentInformation() {
    }

    /**
     * The SDK also has NOT_REQUIRED (1) and OBTAINED (3).
     */
    public static class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int REQUIRED = 2;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public int getConsentStatus() {
        return ConsentStatus.UNKNOWN;
    }

    public boolean isConsentFormAvailable() {
        return false;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        new Handler(Looper.getMainLooper()).post(() -> failureListener.onConsentInfoUpdateFailure(
                new FormError(NETWORK_ERROR, "No consent server here")));
    }
}
