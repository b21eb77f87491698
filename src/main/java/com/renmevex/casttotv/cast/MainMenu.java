/*
 * Main menu screen that decides whether to show ads from the stored consent and subscription
 * state, sends each menu button through an optional interstitial before opening its screen, and
 * asks for a rating on back. onCreate loads preferences first, because every later step reads
 * sharedPreferences and writes through editor. It then either asks for consent or, if consent is
 * already stored, loads a native ad unless the "sub" flag is set. onResume queries subscriptions
 * again and updates "sub". The preference keys "consentgood", "sub", "rateOk" and "startTimes"
 * carry state between launches and between these methods.
 */
package com.renmevex.casttotv.cast;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.Objects;

public class MainMenu extends AppCompatActivity {
    //Firebase de analiza linh huong
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Interstitial fetched for the current button press. Each show callback clears it so the same
     * ad object is not shown twice.
     */
    InterstitialAd mInterstitialAd ;
    AlertDialog alertDialog;
    Context context;
    RelativeLayout adContainer;
    FrameLayout nativeAdContainer;
    SharedPreferences sharedPreferences;
    AdGlobalInters adManager;
    AdGlobalNative adNative;
    SharedPreferences.Editor editor;
    ReviewManager manager;
    BillingClient billingClient;
    private MaxAd nativeAdMAX ;
    private MaxInterstitialAd maxInterstitialAD;
    /**
     * Count of one-second native ad retries done so far. loadNativeAd stops retrying and hides the
     * ad container once this reaches 26.
     */
    int secondCounter = 0 ;
    CountDownTimer nativeTimer;
    /**
     * Product id that the first subscription purchase must contain for updateSub to set the "sub"
     * flag.
     */
    String BasePlan="gamecaster_premium";
    int counterInterstitial = 0;
    int countDownTimerNative = 0;
    private ConsentInformation consentInformation;
    private ConsentForm consentForm;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.main_menu);
            // Must run before startTimes and the consent check below, because both use
            // sharedPreferences and editor. If it failed, those calls would throw and their own
            // catch blocks would swallow the error.
            sharedPrf();
            try{
                // Obtain the FirebaseAnalytics instance.
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            }catch (Exception e ){e.printStackTrace();}
            try{
                adManager =new AdGlobalInters(this);
                adNative = new AdGlobalNative(this);
                // Application context used by ReviewManagerFactory here and later by the
                // BillingClient builder in updateSub.
                context = getApplicationContext();
                adContainer = findViewById(R.id.adContainer);
                manager= ReviewManagerFactory.create(context);
                nativeAdContainer = findViewById(R.id.native_ad_layout);
            }catch (Exception e){e.printStackTrace();}
            // Counts this launch. onBackPressed reads the count so that the rating prompt can only
            // appear from the second launch onward.
            startTimes();
           }catch (Exception e ){e.printStackTrace();}
        try{
            // Consent is asked for only until "consentgood" is stored. After that, non-subscribers
            // get the native ad straight away and subscribers get the ad container hidden.
            if(!sharedPreferences.getBoolean("consentgood", false))
                getGDPRconsent();
            else{
                if(!sharedPreferences.getBoolean("sub", false))
                    loadNativeAd();
                else
                    adContainer.setVisibility(View.INVISIBLE);
            }

        }catch (Exception e ){e.printStackTrace();}
    }
    /**
     * Opens the speed test screen, showing an interstitial first if the ad manager returns one.
     * The screen is started from the dismissed or failed-to-show callback, so navigation waits for
     * the ad to finish. With no ad ready it starts at once.
     */
    public void startSpeedTest(View view) {
        try {
            mInterstitialAd = adManager .fetchAd();
            if (mInterstitialAd != null) {
                mInterstitialAd .setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        startActivity(new Intent(MainMenu.this,  Speedtestergood.class));
                        super.onAdDismissedFullScreenContent();
                    }
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                        // Called once for each shown ad, right after the local reference is
                        // cleared, so the shared ad manager knows this ad has been used.
                        adManager.NullandReload();
                        Log.e("TAG", "The ad was shown.");
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        startActivity(new Intent(MainMenu.this,  Speedtestergood.class));
                        super.onAdFailedToShowFullScreenContent(adError);
                    }
                });
                // Show is called only after the callback is attached; otherwise the dismiss and
                // failure paths would never open the target screen.
                mInterstitialAd.show(this);
            }else
                startActivity(new Intent(this,  Speedtestergood.class));
        } catch (Exception e) {e.printStackTrace();}

    }
    /**
     * Same interstitial-then-navigate flow as startSpeedTest, with DeviceHealth as the target
     * screen.
     */
    public void startDeviceHealth(View view) {
        try {
            mInterstitialAd =adManager .fetchAd();
            if (mInterstitialAd != null) {
                mInterstitialAd .setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        startActivity(new Intent(MainMenu.this,  DeviceHealth.class));
                        super.onAdDismissedFullScreenContent();
                    }
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                        adManager.NullandReload();
                        Log.e("TAG", "The ad was shown.");
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        startActivity(new Intent(MainMenu.this,  DeviceHealth.class));
                        super.onAdFailedToShowFullScreenContent(adError);
                    }
                });
                mInterstitialAd.show(this);
            }else
                startActivity(new Intent(this,  DeviceHealth.class));
        } catch (Exception e) {e.printStackTrace();}
    }
    /**
     * Checks the subscription again on every resume, so a purchase made in SubscriptionPremium
     * takes effect when the user returns here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try{
            Log.e("Billing","Resume Called");
            updateSub();
            // Hides the ads from the stored flag right away, because the billing query below
            // answers asynchronously and may arrive later.
            if(sharedPreferences.getBoolean("sub", false))
                adContainer.setVisibility(View.INVISIBLE);
        }catch (Exception e ){e.printStackTrace();}

    }
    /**
     * Builds a new BillingClient on each call, connects it, and queries active subscriptions. Only
     * the first purchase in the result is checked. If that purchase includes BasePlan and is
     * PURCHASED, "sub" becomes true and the ads are hidden. PENDING or an unspecified state leaves
     * the flag unchanged. A failed setup or a non-OK response also leaves the stored flag as it
     * was.
     */
    private void updateSub() {
        try{
            billingClient = BillingClient.newBuilder(context)
                    .enablePendingPurchases()
                    .setListener(purchasesUpdatedListener)
                    .build();

        }catch (Exception e ){e.printStackTrace();}
        try {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Queries only once setup has reported OK and the client reports that it
                        // is ready.
                        if (billingClient.isReady()) {
                            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build(), new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                                    // An empty result means no active subscription, so the flag is
                                    // reset to false and ads return on the next launch.
                                    if (!list.isEmpty()) {
                                        // If the first purchase is for some other product, the
                                        // flag is left untouched.
                                        if (list.get(0).getProducts().contains(BasePlan)) {
                                            switch (list.get(0).getPurchaseState()) {
                                                case Purchase.PurchaseState.PENDING:
                                                case Purchase.PurchaseState.UNSPECIFIED_STATE:
                                                    Log.e("purchase", "false");
                                                    break;
                                                case Purchase.PurchaseState.PURCHASED:
                                                    editor.putBoolean("sub", true).apply();
                                                    // Runs on the billing callback; it hides the
                                                    // container at once instead of waiting for the next
                                                    // resume.
                                                    adContainer.setVisibility(View.INVISIBLE);
                                                    Log.e("purchase", "true");
                                                    break;
                                            }
                                        }
                                    } else {
                                        editor.putBoolean("sub", false).apply();
                                        Log.e("purchase", "false");
                                    }
                                }
                            });
                        }
                    }
                }
                @Override
                public void onBillingServiceDisconnected() {}
            });
        }catch (Exception e ){e.printStackTrace();}
    }
    /**
     * Listener the builder requires. Subscription state is read only through queryPurchasesAsync
     * in updateSub.
     */
    PurchasesUpdatedListener purchasesUpdatedListener=new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

        }
    };
    /**
     * Same interstitial-then-navigate flow as startSpeedTest, with NameGenerator as the target
     * screen.
     */
    public void startNameGenerator(View view) {
        try {
            mInterstitialAd = adManager .fetchAd();
            if (mInterstitialAd != null) {
                mInterstitialAd .setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        startActivity(new Intent(MainMenu.this,  NameGenerator.class));
                        super.onAdDismissedFullScreenContent();
                    }
                    @Override
                    public void onAdShowedFullScreenContent() {
                        mInterstitialAd = null;
                        adManager .NullandReload();
                        Log.e("TAG", "The ad was shown.");
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        startActivity(new Intent(MainMenu.this,  NameGenerator.class));
                        super.onAdFailedToShowFullScreenContent(adError);
                    }
                });
                mInterstitialAd.show(this);
            }else
                startActivity(new Intent(this,  NameGenerator.class));
        } catch (Exception e) {e.printStackTrace();}
    }
    /**
     * Opens the subscription screen directly, with no interstitial.
     */
    public void startPremium(View view) {
        startActivity(new Intent(this,  SubscriptionPremium.class));
    }
    /**
     * Shows a native ad from the ad helper in the template view on a white background, or
     * schedules a retry one second later. The counter is bumped after each retried call returns.
     * So the retry that first sees 26 is the 27th, about 27 seconds after the first attempt, and
     * that retry hides the container instead of scheduling another.
     */
    private void loadNativeAd() {
        try {
            NativeAd nativeAd = adNative.fetchAd();
            if (nativeAd != null) {
                NativeTemplateStyle styles = new
                        NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(Color.parseColor("#ffffff"))).build();
                // The template is made visible only once an ad exists, so no empty ad frame is
                // shown.
                TemplateView template = findViewById(R.id.my_template);
                template.setVisibility(View.VISIBLE);
                template.setStyles(styles);
                template.setNativeAd(nativeAd);
            }else  {
                if(secondCounter<26){
                    tryAgainNative();
                    Log.e("try","Try again Native");
                }
                else {
                    adContainer.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
    /**
     * One-shot one-second timer; onTick is empty because only onFinish matters. The field holds
     * only the newest timer so that onDestroy can cancel the pending retry.
     */
    private void tryAgainNative() {
        try{
            nativeTimer = new CountDownTimer(1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {}
                @Override
                public void onFinish() {
                    try {
                        loadNativeAd();
                        // The increment happens after loadNativeAd, so the nested call still sees
                        // the old count when deciding whether to retry.
                        secondCounter=secondCounter+1;
                    }catch (Exception e){e.printStackTrace();}
                }
            }.start();
        }catch (Exception e ){e.printStackTrace();}
    }
    @Override
    protected void onDestroy() {
        // Cancels any pending retry so loadNativeAd is not run against a destroyed activity's
        // views.
        if (nativeTimer != null) nativeTimer.cancel();
        super.onDestroy();
    }
    /**
     * Refreshes consent information with the User Messaging Platform. It loads the consent form if
     * one is available and otherwise falls back to the app's own privacy dialog; a failed update
     * also leads to that dialog. The debug settings force the EEA geography for one registered
     * test device.
     */
    private void getGDPRconsent() {
        try{
            ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this)
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .addTestDeviceHashedId("1895FD4F93804DB8C69613D3685B94EC")
                    .build();
            ConsentRequestParameters params = new ConsentRequestParameters
                    .Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .setConsentDebugSettings(debugSettings).build();
            consentInformation = UserMessagingPlatform.getConsentInformation(this);
            // Logs the cached status before the update, so it may differ from the status the
            // callbacks see.
            Log.e("yes", String.valueOf(consentInformation.getConsentStatus()));
            consentInformation.requestConsentInfoUpdate(this, params, new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                @Override
                public void onConsentInfoUpdateSuccess() {
                    if (consentInformation.isConsentFormAvailable()) {
                        loadForm();
                    }else PrivacyDialog();
                }
            }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                @Override
                public void onConsentInfoUpdateFailure(FormError formError) {
                    PrivacyDialog();
                }
            });
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Shows the loaded form only when the consent status is REQUIRED. Any other status, or a load
     * failure, falls back to PrivacyDialog.
     */
    public void loadForm() {
        try{
            UserMessagingPlatform.loadConsentForm(
                    this,
                    new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                        @Override
                        public void onConsentFormLoadSuccess(
                                ConsentForm consentInform) {
                            // Kept in a field, though the show call below uses the callback's
                            // parameter directly.
                            consentForm = consentInform;
                            if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                                consentInform.show(
                                        MainMenu.this,
                                        new ConsentForm.OnConsentFormDismissedListener() {
                                            @Override
                                            public void onConsentFormDismissed(FormError formError) {
                                                // Stores consent on dismissal whatever formError
                                                // holds, then continues to the same ad-or-hide step
                                                // as onCreate.
                                                editor.putBoolean("consentgood", true).apply();
                                                if(!sharedPreferences.getBoolean("sub", false))
                                                    loadNativeAd();
                                                else
                                                    adContainer.setVisibility(View.INVISIBLE);
                                            }
                                        });
                            } else PrivacyDialog(); }
                    }, new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                        @Override
                        public void onConsentFormLoadFailure(FormError formError) {
                            PrivacyDialog();
                        }
                    });
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Declining closes the activity without storing "consentgood", so the next launch asks again.
     */
    public void agreeReject(View view) {
        finish();
    }
    /**
     * Needs PrivacyDialog to have run first. If alertDialog is null, the dismiss call throws, the
     * catch swallows it, and the flag write and ad load are skipped.
     */
    public void acceptAgreement(View view) {
        try {
            alertDialog.dismiss();
            editor.putBoolean("consentgood",true).apply();
            if(!sharedPreferences.getBoolean("sub", false))
                loadNativeAd();
            else
                adContainer.setVisibility(View.INVISIBLE);
        } catch (Exception e) {e.printStackTrace();}
    }
    /**
     * Opens the privacy policy in a viewer app. A failure such as no app handling the URI is
     * caught and only logged.
     */
    public void linktoPrp(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/policy/"));
            startActivity(intent);
        } catch (Exception  e) {e.printStackTrace();}
    }
    /**
     * Built non-cancelable, so back presses and outside taps leave it open. It is stored in
     * alertDialog so that acceptAgreement can dismiss it.
     */
    public void PrivacyDialog() {
        try{
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            final View dialogView = getLayoutInflater().inflate(R.layout.agreement_pointcheck, null);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setView(dialogView);
            alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Increments the stored launch count. For example, the first launch stores 1 and the second
     * stores 2, which is when onBackPressed starts asking for a rating.
     */
    private void startTimes() {
        try {
            int times=sharedPreferences.getInt("startTimes", 0);
            times++;
            editor.putInt("startTimes", times).apply();
        } catch (Exception e) {e.printStackTrace();}
    }
    private void sharedPrf() {
        try {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            editor = sharedPreferences.edit();
        } catch (Exception e) {e.printStackTrace();}
    }
    /**
     * Same interstitial-then-navigate flow as startSpeedTest, with SmartConnect as the target
     * screen.
     */
    public void startGamer(View view) {
        try {
            mInterstitialAd = adManager.fetchAd();
            if (mInterstitialAd != null) {
                mInterstitialAd .setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        startActivity(new Intent(MainMenu.this,  SmartConnect.class));
                        super.onAdDismissedFullScreenContent();
                    }
                    @Override
                    public void onAdShowedFullScreenContent() {
                        mInterstitialAd = null;
                        adManager .NullandReload();
                        Log.e("TAG", "The ad was shown.");
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        startActivity(new Intent(MainMenu.this,  SmartConnect.class));
                        super.onAdFailedToShowFullScreenContent(adError);
                    }
                });
                mInterstitialAd.show(this);
            }else
                startActivity(new Intent(this, SmartConnect.class));
        } catch (Exception e) {e.printStackTrace();}
    }
    /**
     * Same interstitial-then-navigate flow as startSpeedTest, with HowToUse as the target screen.
     */
    public void howToUse(View view) {
        try {
            mInterstitialAd = adManager.fetchAd();
            if (mInterstitialAd != null) {
                mInterstitialAd .setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        startActivity(new Intent(MainMenu.this,  HowToUse.class));
                        super.onAdDismissedFullScreenContent();
                    }
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                        adManager .NullandReload();
                        Log.e("TAG", "The ad was shown.");
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        startActivity(new Intent(MainMenu.this,  HowToUse.class));
                        super.onAdFailedToShowFullScreenContent(adError);
                    }
                });
                mInterstitialAd.show(this);
            }else
                startActivity(new Intent(this, HowToUse.class));
        } catch (Exception e) {e.printStackTrace();}
    }
    /**
     * Once "rateOk" is set, back just closes the activity. Otherwise, from the second launch
     * (startTimes above 1), back shows the rating prompt instead of leaving; on the first launch
     * it closes. The activity is closed through finish, not the superclass handler.
     */
    @Override
    public void onBackPressed() {
        try {
            if(sharedPreferences.getBoolean("rateOk", false)) {
                exitWithAdOnBack();
            }else {
                if(sharedPreferences.getInt("startTimes", 0)>1)
                    AskRater();
                else
                    exitWithAdOnBack();
            }
        } catch (Exception e) {e.printStackTrace();}
    }
    /**
     * Calls finish; if that throws, the catch calls finish once more.
     */
    private void exitWithAdOnBack() {
        try {
            finish();
        } catch (Exception e) {e.printStackTrace();finish();}
    }
    /**
     * Sets "rateOk" before requesting the review, so the prompt is not shown again even if the
     * flow fails. On success it launches the in-app review flow. On failure it opens the store
     * page through a market URI built from this package name, and closes the activity if that
     * cannot be started.
     */
    public void newRating() {
        try{
            editor.putBoolean("rateOk", true).apply();
            Task<ReviewInfo> request =manager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful())
                {
                    try{
                        ReviewInfo reviewInfo = task.getResult();
                        // The completion listener is empty; the activity stays open after the
                        // review flow ends.
                        Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                        flow.addOnCompleteListener(task1 -> {});
                    }catch (Exception e){   e.printStackTrace();finish(); }
                } else
                {
                    try {
                        ((ReviewException) Objects.requireNonNull(task.getException())).getErrorCode();
                    } catch ( Exception e) {  e.printStackTrace();finish(); }
                    try {editor.putBoolean("rateOk", true).apply();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    } catch (  Exception e) {finish();}
                }
            });
        }catch (  Exception e) {e.printStackTrace();finish();}
    }
    /**
     * Non-cancelable dialog, so the user must choose. "Yes" starts newRating and closes only the
     * dialog. "No" stores "rateOk" and closes the activity. Either choice sets "rateOk", so the
     * prompt appears at most once.
     */
    public void AskRater()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.rate_title));
        builder.setMessage(getResources().getString(R.string.rate_ask))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.yes_rate), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try{newRating();}catch (Exception e){e.printStackTrace();}
                        dialog.cancel();
                    }
                })
                .setNeutralButton(getResources().getString(R.string.noo), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try{
                            editor.putBoolean("rateOk", true).apply();
                            dialog.cancel();
                            finish();
                        }catch (Exception e){e.printStackTrace();finish();}
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
