/*
 * Runs a network speed test screen. Once the SpeedTestHandler reports finished, a background
 * worker picks the nearest server from the handler's URL and info maps, measured from the device's
 * own coordinates. It then runs ping, download and upload testers one after another and sends
 * readings to the views through runOnUiThread. The start control calls checkSpeedtestForStart,
 * which checks for a connection and launches the worker; the worker hides the start layout behind
 * a progress bar and restores it after a full run, a missing server entry, a failure during setup,
 * or a timeout. The speedTestHandler field is shared between the UI thread and the worker, and it
 * is set to null after a timeout so the next run builds a new handler. A banner ad shows unless
 * the default preferences hold "sub" as true, and both the back press and go_back show an
 * interstitial from AdGlobalInters, when one is ready, before finishing.
 */
package com.renmevex.casttotv.cast;

import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Activity that holds its views in fields. Those views are read on the UI thread and also from
 * runnables that the worker thread posts with runOnUiThread, so the fields must be set before a
 * run starts.
 */
public class Speedtestergood extends AppCompatActivity {

    /**
     * Created and started in setupAllFunctions and again in onCreate, so after onCreate the field
     * holds the second handler. The worker polls whatever the field holds when it reads it, and it
     * sets the field to null after about 60 seconds with no finished result. speedTestRun then
     * starts a fresh handler on the next run.
     */
    SpeedTestHandler speedTestHandler=null;
    TextView serverLocation;
    TextView serverName;
    RiseNumberTextView numberTextView;
    TextView downloadText;
    /**
     * Holds names that are compared with index 5 of each server's info list. setupAllFunctions
     * creates it empty, and any name added here removes that server from the nearest-server
     * choice.
     */
    HashSet<String> excludedServers;
    TextView uploadText;
    TextView currentValue;
    WifiManager wifiManager;
    TextView startText;
    /**
     * Shared "#.##" formatter for the result views: up to two decimals and no trailing zeros, so
     * 3.14159 shows as 3.14 and 5.0 as 5.
     */
    DecimalFormat decimalFormat;
    ProgressBar progressBar;
    /**
     * Last instant ping drawn on screen. It is read and written only inside UI-thread runnables,
     * so each ping animation starts from the value the previous one ended on. It starts at 0 and
     * is not reset between runs.
     */
    double lastPing=0;
    int anInt;
    LinearLayout starterLayout;
    /**
     * Supplies interstitials to onBackPressed through fetchAd, and is told through NullandReload
     * once an ad has been shown.
     */
    AdGlobalInters adManager;
    InterstitialAd mInterstitialAd;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private AdView adView;
    FrameLayout adContainerView;
    private MaxInterstitialAd maxInterstitialAD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speed_testergood);
        // Must run before the preference check below, because it sets both sharedPreferences and
        // adContainerView. If it failed, the null access below is caught and logged, and neither
        // the banner nor the hide step happens.
        sharedPrf();
        setupAllFunctions();
        // Replaces the handler field that setupAllFunctions set a moment earlier; speedTestRun
        // only creates another handler if this field is null.
        speedTestHandler=new SpeedTestHandler();
        speedTestHandler.start();


        adManager = new AdGlobalInters(Speedtestergood.this);

        try {
            // "sub" defaults to false, so a missing key still loads the banner. When it is true,
            // the container is set to GONE so it takes no space in the layout.
            if (!sharedPreferences.getBoolean("sub", false)) {
                loadBannerAd();
            } else {
                adContainerView.setVisibility(View.GONE);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void sharedPrf() {
        try {
            adContainerView  = findViewById(R.id.ad_view_container);


            // Reads the app-wide default preferences through the application context, so the same
            // "sub" value is seen regardless of which activity wrote it.
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            editor = sharedPreferences.edit();
        }catch (Exception e){e.printStackTrace();}
    }

    private void loadBannerAd() {
        try {
            // Posting to the container delays loadBanner until the container has been laid out, so
            // getAdSize can usually read a real width instead of 0.
            adContainerView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadBanner();
                    }catch (Exception e){e.printStackTrace();}
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadBanner() {
        try {
            // Builds a new AdView on each call; the removeAllViews below drops any earlier view
            // from the container before this one is added.
            adView = new AdView(this);
            adView.setAdUnitId(getResources().getString(R.string.banner));

            adContainerView.removeAllViews();
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            Bundle extras = new Bundle();
            // The "collapsible" extra set to "bottom" is passed through the AdMob adapter's
            // network extras to request a collapsible banner anchored to the bottom edge.
            extras.putString("collapsible", "bottom");
            AdRequest adRequest =
                    new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();

            // Add the AdView to the view hierarchy.


            adContainerView.addView(adView);

            // Start loading the ad.
            adView.loadAd(adRequest);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Returns an anchored adaptive banner size whose width in dp comes from the container's
     * laid-out width, or from the full screen width if layout has not happened yet.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Fills outMetrics with the default display's size and density; widthPixels is only the
        // fallback, and density is used in every case.
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp by dividing by density, then truncates. For example, 1080 px at
        // density 2.75 gives 392.7, so the banner is asked for at 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        // The ad SDK picks the banner height for the current orientation from that width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Back navigation never calls super. The activity closes only through finish(), either here or
     * in the ad callbacks, so if this block throws, the exception is logged and the screen stays
     * open.
     */
    @Override
    public void onBackPressed() {
        try {
            // Assigns and tests in one step. A null from fetchAd means no ad is ready, so the else
            // branch finishes at once.
            if ((mInterstitialAd = adManager.fetchAd()) != null) {
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {


                        // Finishing waits until the user dismisses the ad, so the interstitial is
                        // shown in full before the screen closes.
                        finish();
                        super.onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Once the ad is on screen, this clears the activity's reference and tells
                        // the manager through NullandReload.
                        mInterstitialAd = null;
                        adManager.NullandReload();

                        Log.e("TAG", "The ad was shown.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {


                        // If the ad fails to show, the screen still closes, just as when no ad was
                        // available.
                        finish();
                        super.onAdFailedToShowFullScreenContent(adError);
                    }
                });
                mInterstitialAd.show(Speedtestergood.this);

            } else {


                finish();

            }



        }catch (Exception e){e.printStackTrace();}

    }

    /**
     * Finds the server and progress views, sets up the shared formatter and an empty exclusion
     * set, gets the Wi-Fi manager and starts a handler. Each group sits in its own try block, so a
     * failure in one group still lets the later groups run.
     */
    private void setupAllFunctions() {
        try {
            serverLocation = findViewById(R.id.loc_text);
            serverName = findViewById(R.id.name_servera);

            progressBar = findViewById(R.id.prgWait);
            currentValue = findViewById(R.id.right_now_speeder);
            // startText and starterLayout are the start controls. speedTestRun hides
            // starterLayout, and the worker makes it visible again when a run ends.
            startText = findViewById(R.id.bt_start_test);
            starterLayout = findViewById(R.id.starter_layout);
            decimalFormat = new DecimalFormat("#.##");
            excludedServers = new HashSet<String>();
        }catch (Exception e){e.printStackTrace();}
        try {
            wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        }catch (Exception e){e.printStackTrace();}
        try {
            speedTestHandler=new SpeedTestHandler();
            // Starts handler work as soon as the views are set up, so the server data may already
            // be ready when the user taps start.
            speedTestHandler.start();
        }catch (Exception e){e.printStackTrace();}



    }

    /**
     * Takes a View so it can be bound as a click handler from the layout. A run starts only when
     * checkInternet reports a connected network; otherwise an internet_na toast appears and
     * nothing else changes.
     */
    public void checkSpeedtestForStart(View view) {
        try {
            if (checkInternet()) {
                speedTestRun();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_na), Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Puts the UI into its waiting state and starts one worker thread, so the UI thread is not
     * blocked while the run waits on the handler and the testers.
     */
    private void speedTestRun() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            starterLayout.setVisibility(View.GONE);
            try {
                // The field is null only after an earlier worker timed out waiting for the
                // handler. A new handler then gets its own full wait.
                if (speedTestHandler == null) {
                    speedTestHandler = new SpeedTestHandler();
                    speedTestHandler.start();
                }
            }catch (Exception e){e.printStackTrace();}
            // These three result views are looked up on every run, not in setupAllFunctions, and
            // the worker's runnables use them.
            numberTextView = findViewById(R.id.ping_show_here);

            downloadText = findViewById(R.id.text_downloader);
            uploadText = findViewById(R.id.text_uploader);

            try {
                // Each call starts its own worker, and the workers share the handler field and
                // lastPing.
                Thread worker = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // Runs on the worker thread before anything is posted, setting two
                            // decimal places for the animated ping figure.
                            numberTextView.setDecimalPlace(2);
                            // 600 polls with a 100 ms sleep each limit the wait for the handler to
                            // about 60 seconds, plus the time spent on the checks themselves.
                            int pollsLeft = 600;
                            while (true) {
                                try {
                                    // Until the handler reports finished, control falls through to
                                    // the countdown below. Once it has finished, every path
                                    // through this branch ends the worker with a return.
                                    if (speedTestHandler.isFinished()) {
                                        try {
                                            HashMap<Integer, String> serverUrls = speedTestHandler.getServerUrls();
                                            HashMap<Integer, List<String>> serverInfo = speedTestHandler.getServerInfo();
                                            double selfLat = speedTestHandler.getSelfLat();
                                            double selfLon = speedTestHandler.getSelfLon();
                                            // Pick the nearest server that is not excluded.
                                            double minDistance = 19475.2687 * 10000;
                                            double finalDistance = 0;
                                            // Stays 0 when serverUrls is empty or every server is
                                            // excluded. The lookups below then use key 0: if
                                            // serverInfo has no such key the run ends with loc_na,
                                            // and if it does but the URL is missing, url stays
                                            // null and the run later ends in the catch that
                                            // restores the start controls.
                                            int server_id_min = 0;
                                            for (int key : serverUrls.keySet()) {
                                                try {
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                                        // Index 5 of a server's info list is the name shown
                                                        // later in serverName, and servers whose name is in
                                                        // excludedServers are skipped. If the lookup
                                                        // throws, the exception is only logged and the
                                                        // server is still measured.
                                                        if (excludedServers.contains(serverInfo.get(key).get(5))) {

                                                            continue;
                                                        }

                                                    } else {

                                                        if (excludedServers.contains(serverInfo.get(key).get(5))) {
                                                            continue;
                                                        }

                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // A fresh pair of Locations for each server.
                                                // Location.distanceTo returns metres measured on the
                                                // WGS84 ellipsoid.
                                                Location source = new Location("Source");
                                                source.setLatitude(selfLat);
                                                source.setLongitude(selfLon);
                                                // Index 0 of the info list is read as latitude and
                                                // index 1 as longitude. If either fails to parse,
                                                // the error is logged and that coordinate keeps the
                                                // 0 a new Location starts with, and the server is
                                                // still compared using it.
                                                List<String> destList = serverInfo.get(key);
                                                Location dest = new Location("Dest");
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                                    try {
                                                        dest.setLatitude(Double.parseDouble(destList.get(0)));
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                } else {
                                                    try {
                                                        dest.setLatitude(Double.parseDouble(destList.get(0)));
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                                try {
                                                    dest.setLongitude(Double.parseDouble(destList.get(1)));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                double distance = source.distanceTo(dest);
                                                // The strict comparison keeps the first server seen
                                                // when two distances are equal, and HashMap key
                                                // order decides which one is first.
                                                if (minDistance > distance) {
                                                    minDistance = distance;
                                                    server_id_min = key;
                                                    finalDistance = distance;
                                                }

                                            }

                                            String url = null;
                                            try {
                                                url = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? serverUrls.get(server_id_min).replace("http://", "https://") : serverUrls.get(server_id_min).replace("http://", "https://");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            List<String> infoServer = serverInfo.get(server_id_min);
                                            // Without an info list for the chosen id, the location
                                            // text reads loc_na, the start controls return and the
                                            // whole worker thread ends here. No test runs.
                                            if (infoServer == null) {
                                                try {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            serverLocation.setText(getResources().getString(R.string.loc_na));
                                                            progressBar.setVisibility(View.INVISIBLE);
                                                            starterLayout.setVisibility(View.VISIBLE);
                                                        }
                                                    });
                                                    return;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            try {
                                                // The copy is needed because finalDistance is
                                                // reassigned inside the loop above, so the anonymous
                                                // Runnable cannot capture it directly.
                                                final double finalDistance1 = finalDistance;
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Shows index 2 of the info list, three spaces, then
                                                        // the distance in km. For example, 8250 m divides to
                                                        // 8.25 and shows as 8.25km.
                                                        serverLocation.setText(infoServer.get(2)
                                                                + "   "
                                                                + new DecimalFormat("#.##")
                                                                .format(finalDistance1 / 1000)
                                                                + "km");
                                                        serverName.setText(infoServer.get(5));
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // Clears all three result figures to 0 before the
                                                // new measurements start.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        numberTextView.setText("0");
                                                        downloadText.setText("0");
                                                        uploadText.setText("0");
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            List<Double> ping = new ArrayList<Double>();
                                            List<Double> down = new ArrayList<Double>();
                                            List<Double> up = new ArrayList<Double>();
                                            // The started flags make sure each tester's start() is
                                            // called once. The completed flags copy isFinished and
                                            // change only near the bottom of each pass.
                                            Boolean pingStarted = false, pingCompleted = false, downloadCompleted = false, downloadStarted = false, uploadStarted = false, uploadCompleted = false;
                                            // Index 6 holds the host used for ping. Every ":8080"
                                            // is removed, so a value of the form host:8080 becomes
                                            // just the host.
                                            String name_host = infoServer.get(6).replace(":8080", "");
                                            TesterforPing pingTester = new TesterforPing(name_host, 3);
                                            // The download tester gets the URL with its last path
                                            // segment removed. The text after the final slash is
                                            // split off, and every occurrence of it is replaced
                                            // with nothing, so a URL ending in /file.php keeps
                                            // everything up to and including that slash.
                                            TestDownloader downloadTester = new TestDownloader(url.replace(url.split("/")[url.split("/").length - 1], ""));
                                            // The upload tester gets the full https URL, including
                                            // the final segment that the download base drops.
                                            HttpTester uploadTester = new HttpTester(url);
                                            // Each pass starts the next stage once the one before
                                            // it is flagged complete, sends the current readings
                                            // to the UI, then refreshes the flags. The order ping,
                                            // then download, then upload comes only from these
                                            // start conditions.
                                            while (true) {
                                                try {

                                                    if (!pingStarted) {
                                                        pingTester.start();
                                                        pingStarted = true;
                                                    }
                                                    if (pingCompleted && (!downloadStarted)) {

                                                        downloadTester.start();
                                                        downloadStarted = true;
                                                    }

                                                    if (downloadCompleted && (!uploadStarted)) {
                                                        uploadTester.start();
                                                        uploadStarted = true;
                                                    }
                                                    // 0 means no final value yet. Until ping completes,
                                                    // pingResult stays 0 and the instant reading is
                                                    // added to the sample list instead.
                                                    double pingResult = 0;
                                                    if (pingCompleted) {
                                                        pingResult = pingTester.getAvgResult();
                                                    } else {
                                                        ping.add(pingTester.getInstantResult());
                                                    }

                                                    if (pingCompleted != true) {
                                                        try {

                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // The ping display animates from the previous
                                                                    // instant value to the new one. lastPing is
                                                                    // updated inside the UI runnable, so the next
                                                                    // animation starts where this one ended.
                                                                    numberTextView.setNum((float) lastPing, (float) pingTester.getInstantResult());
                                                                    numberTextView.run();
                                                                    lastPing = pingTester.getInstantResult();
                                                                }
                                                            });
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    // A completed ping whose average is 0 never replaces
                                                    // the display, so the last animated instant value
                                                    // stays on screen.
                                                    if (pingResult != 0) {
                                                        try {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // Reads getAvgResult at the moment the runnable runs
                                                                    // on the UI thread, not the pingResult value copied
                                                                    // above.
                                                                    numberTextView.setText(decimalFormat.format(pingTester.getAvgResult()));
                                                                }
                                                            });
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                    }

                                                    // The download block is skipped entirely until ping
                                                    // has been flagged complete.
                                                    double downloadResult = 0;
                                                    if (pingCompleted) {
                                                        if (downloadCompleted) {
                                                            downloadResult = downloadTester.getFinalDownloadRate();
                                                        } else {
                                                            down.add(downloadTester.getInstantDownloadRate());
                                                        }
                                                        // Three outcomes: a non-zero final rate is shown and
                                                        // the live readout goes back to 0; while the
                                                        // download is still running, the instant rate fills
                                                        // both views; a finished download with a final rate
                                                        // of 0 puts error_downloader in place of the
                                                        // location text.
                                                        if (downloadResult != 0) {
                                                            try {
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        // Posted again on every later pass while the upload
                                                                        // runs, because downloadCompleted stays true and the
                                                                        // final rate stays non-zero.
                                                                        downloadText.setText(decimalFormat.format(downloadTester.getFinalDownloadRate()));
                                                                        currentValue.setText("0");
                                                                    }
                                                                });
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else {
                                                            if (downloadCompleted != true) {
                                                                try {
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {

                                                                            currentValue.setText(decimalFormat.format(downloadTester.getInstantDownloadRate()));
                                                                            downloadText.setText(decimalFormat.format(downloadTester.getInstantDownloadRate()));
                                                                        }
                                                                    });
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            } else {
                                                                try {
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {

                                                                            // The upload stage still starts after this message,
                                                                            // because it waits only on downloadCompleted and not
                                                                            // on a non-zero download rate.
                                                                            serverLocation.setText(getResources().getString(R.string.error_downloader));

                                                                        }
                                                                    });
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                        }
                                                    }

                                                    // The upload block is skipped until download has
                                                    // been flagged complete, so upload readings never
                                                    // overlap download readings.
                                                    double uploadResult = 0;
                                                    if (downloadCompleted) {
                                                        if (uploadCompleted) {
                                                            uploadResult = uploadTester.getFinalUploadRate();
                                                        } else {
                                                            up.add(uploadTester.getInstantUploadRate());
                                                        }
                                                        // Uses the same three outcomes as the download
                                                        // block, with error_uploader shown when the upload
                                                        // finishes with a final rate of 0.
                                                        if (uploadResult != 0) {
                                                            try {
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        uploadText.setText(decimalFormat.format(uploadTester.getFinalUploadRate()));
                                                                        currentValue.setText("0");
                                                                    }
                                                                });
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                        }

                                                        else {
                                                            if (uploadCompleted != true) {
                                                                try {
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            uploadText.setText(decimalFormat.format(uploadTester.getInstantUploadRate()));
                                                                            currentValue.setText(decimalFormat.format(uploadTester.getInstantUploadRate()));
                                                                        }
                                                                    });
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            } else {
                                                                try {
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {

                                                                            serverLocation.setText(getResources().getString(R.string.error_uploader));

                                                                        }
                                                                    });
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }

                                                    }
                                                    // The loop ends only when ping and download are
                                                    // flagged complete and the upload is flagged finished.
                                                    // Completion flags are updated below this check, so
                                                    // each stage's finish is acted on in the following
                                                    // iteration.
                                                    if (pingCompleted && downloadCompleted && uploadCompleted) {
                                                        break;
                                                    }
                                                    // These checks are not tied to the started flags, so
                                                    // isFinished is called on the download and upload
                                                    // testers even before their start() has run.
                                                    if (pingTester.isFinished()) {
                                                        pingCompleted = true;
                                                    }
                                                    if (downloadTester.isFinished()) {
                                                        downloadCompleted = true;
                                                    }
                                                    if (uploadTester.isFinished()) {
                                                        uploadCompleted = true;
                                                    }
                                                    // While ping runs, each pass sleeps 300 ms and skips
                                                    // the 100 ms sleep below; once ping is flagged
                                                    // complete, passes sleep 100 ms.
                                                    if (pingStarted && (!pingCompleted)) {
                                                        try {

                                                            try {
                                                                Thread.sleep(300);
                                                            } catch (InterruptedException e) {
                                                                e.printStackTrace();
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            return;
                                                        }
                                                        continue;
                                                    }

                                                } catch (Exception e) {
                                                    // Any other exception in a pass ends the worker
                                                    // here, which skips the reset of the progress bar
                                                    // and start layout after the loop.
                                                    e.printStackTrace();
                                                    return;
                                                }
                                                try {
                                                    try {
                                                        Thread.sleep(100);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    return;
                                                }
                                            }
                                            // After a full run the start controls come back and
                                            // the live readout is set to 0, while the ping,
                                            // download and upload figures stay on screen.
                                            try {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        progressBar.setVisibility(View.INVISIBLE);
                                                        starterLayout.setVisibility(View.VISIBLE);

                                                        currentValue.setText("0");
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            return;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    progressBar.setVisibility(View.INVISIBLE);
                                                    starterLayout.setVisibility(View.VISIBLE);
                                                }
                                            });
                                            return;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                                try {
                                    // Counts only polls made while the handler has not finished,
                                    // since a finished handler always leads to a return above.
                                    pollsLeft--;

                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // While polls remain, the loop keeps waiting. When the count
                                    // reaches 0 with no finished handler, the connecte_na toast
                                    // appears and the start controls return.
                                    if (pollsLeft > 0) {
                                        continue;
                                    } else {
                                        try {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.connecte_na), Toast.LENGTH_LONG).show();
                                                    progressBar.setVisibility(View.INVISIBLE);
                                                    starterLayout.setVisibility(View.VISIBLE);
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // Clearing the field makes the next speedTestRun
                                            // create and start a new handler instead of polling
                                            // this one again.
                                            speedTestHandler = null;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }catch (Exception e){e.printStackTrace();}
                    }
                });
                worker.start();
            }catch (Exception e){e.printStackTrace();}
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Returns true only when there is a non-null active network that reports itself connected. A
     * missing service or any other exception counts as no connection.
     */
    private boolean checkInternet() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Lets a control in the layout use the same show-an-ad-then-finish path as the system back
     * button.
     */
    public void go_back(View view) {
        onBackPressed();
    }
}
