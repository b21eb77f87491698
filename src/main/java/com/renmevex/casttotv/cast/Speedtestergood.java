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

public class Speedtestergood extends AppCompatActivity {

    SpeedTestHandler hanlerSpeeder=null;
    TextView serverLocationer;
    TextView serverNamer;
    RiseNumberTextView numberTextView;
    TextView textView;
    HashSet<String> notificationResponser;
    TextView textView1;
    TextView valueCurrenter;
    WifiManager manager;
    TextView startTexter;
    DecimalFormat formateDecimal;
    ProgressBar progressBar;
    double pingerLast=0;
    int anInt;
    LinearLayout linearLayout;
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
        sharedPrf();
        setupAllFunctions();
        hanlerSpeeder=new SpeedTestHandler();
        hanlerSpeeder.start();


        adManager = new AdGlobalInters(Speedtestergood.this);

        try {
            // When the "sub" preference is true, no banner is loaded and the container is hidden.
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


            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            editor = sharedPreferences.edit();
        }catch (Exception e){e.printStackTrace();}
    }

    private void loadBannerAd() {
        try {
            // Loading is posted to the container so that it runs after layout, when the container
            // width is known.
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
            adView = new AdView(this);
            adView.setAdUnitId(getResources().getString(R.string.banner));

            adContainerView.removeAllViews();
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            Bundle extras = new Bundle();
            // Requests the collapsible banner format, anchored at the bottom.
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
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // The container width is 0 before layout. In that case the full screen width is used
        // instead.
        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Pixels are converted to density-independent pixels for the adaptive size. For example,
        // 1080 px at density 3.0 gives 360.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onBackPressed() {
        try {
            // The activity is finished only after the interstitial is dismissed or fails to show,
            // or right away when no ad is available.
            if ((mInterstitialAd = adManager.fetchAd()) != null) {
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {


                        finish();
                        super.onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // The ad is shown only once. The reference is dropped and the manager is
                        // asked to reload after it appears.
                        mInterstitialAd = null;
                        adManager.NullandReload();

                        Log.e("TAG", "The ad was shown.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {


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

    private void setupAllFunctions() {
        try {
            serverLocationer = (TextView) findViewById(R.id.loc_text);
            serverNamer = (TextView) findViewById(R.id.name_servera);

            progressBar = (ProgressBar) findViewById(R.id.prgWait);
            valueCurrenter = (TextView) findViewById(R.id.right_now_speeder);
            startTexter = (TextView) findViewById(R.id.bt_start_test);
            linearLayout = (LinearLayout) findViewById(R.id.starter_layout);
            // Shows at most two decimals with no trailing zeros. For example, 3.10 is shown as
            // "3.1".
            formateDecimal = new DecimalFormat("#.##");
            notificationResponser = new HashSet<String>();
        }catch (Exception e){e.printStackTrace();}
        try {
            manager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        }catch (Exception e){e.printStackTrace();}
        try {
            hanlerSpeeder=new SpeedTestHandler();
            hanlerSpeeder.start();
        }catch (Exception e){e.printStackTrace();}



    }

    /**
     * Starts a test only when a connected network exists. Otherwise it shows internet_na.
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

    private void speedTestRun() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
            try {
                // The handler can be null here after an earlier run timed out, so a new one is
                // created before polling.
                if (hanlerSpeeder == null) {
                    hanlerSpeeder = new SpeedTestHandler();
                    hanlerSpeeder.start();
                }
            }catch (Exception e){e.printStackTrace();}
            numberTextView = (RiseNumberTextView) findViewById(R.id.ping_show_here);

            textView = (TextView) findViewById(R.id.text_downloader);
            textView1 = (TextView) findViewById(R.id.text_uploader);

            try {
                // The test runs on a background thread, so every view update inside it is posted
                // with runOnUiThread.
                Thread marker = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            numberTextView.setDecimalPlace(2);
                            // The worker waits for the handler to finish for up to 600 polls of
                            // 100 ms, about 60 seconds, before giving up.
                            int timeseem = 600;
                            while (true) {
                                try {
                                    if (hanlerSpeeder.isFinished()) {
                                        try {
                                            HashMap<Integer, String> allServers = hanlerSpeeder.getServerUrls();
                                            HashMap<Integer, List<String>> valers = hanlerSpeeder.getServerInfo();
                                            double allLat = hanlerSpeeder.getSelfLat();
                                            double allLon = hanlerSpeeder.getSelfLon();
                                            // Pick the nearest server that is not excluded.
                                            double fixedLat = 19475.2687 * 10000;
                                            double finalDistance = 0;
                                            int server_id_min = 0;
                                            for (int keys : allServers.keySet()) {
                                                try {
                                                    if (Build.VERSION.SDK_INT >= 19) {
                                                        // Index 5 of a server's info list is the name shown
                                                        // later in serverNamer, and servers whose name is in
                                                        // notificationResponser are skipped. If the lookup
                                                        // throws, the exception is only logged and the
                                                        // server is still measured.
                                                        if (notificationResponser.contains(valers.get(keys).get(5))) {

                                                            continue;
                                                        }

                                                    } else {

                                                        if (notificationResponser.contains(valers.get(keys).get(5))) {
                                                            continue;
                                                        }

                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                Location source = new Location("Source");
                                                source.setLatitude(allLat);
                                                source.setLongitude(allLon);
                                                List<String> destList = valers.get(keys);
                                                Location dest = new Location("Dest");
                                                if (Build.VERSION.SDK_INT >= 19) {
                                                    try {
                                                        // If parsing fails the exception is only logged, so
                                                        // the destination keeps its default coordinate of 0
                                                        // and the server is still compared at that position.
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
                                                double finerdistance = source.distanceTo(dest);
                                                // A strict comparison means that, when two servers
                                                // are at equal distance, the first one seen in key
                                                // order wins. If no server is measured,
                                                // server_id_min stays 0 and finalDistance stays 0.
                                                if (fixedLat > finerdistance) {
                                                    fixedLat = finerdistance;
                                                    server_id_min = keys;
                                                    finalDistance = finerdistance;
                                                }

                                            }

                                            String url = null;
                                            try {
                                                url = Build.VERSION.SDK_INT >= 19 ? allServers.get(server_id_min).replace("http://", "https://") : allServers.get(server_id_min).replace("http://", "https://");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            List<String> infoServer = valers.get(server_id_min);
                                            // Without an info list for the chosen id, the location
                                            // text reads loc_na, the start controls return and the
                                            // whole worker thread ends here. No test runs.
                                            if (infoServer == null) {
                                                try {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            serverLocationer.setText(getResources().getString(R.string.loc_na));
                                                            progressBar.setVisibility(View.INVISIBLE);
                                                            linearLayout.setVisibility(View.VISIBLE);
                                                        }
                                                    });
                                                    return;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            try {
                                                final double finalDistance1 = finalDistance;
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Distance is converted from metres to kilometres
                                                        // with at most two decimals. For example, 12340 m
                                                        // shows as "12.34km".
                                                        serverLocationer.setText(infoServer.get(2)
                                                                + "   "
                                                                + new DecimalFormat("#.##")
                                                                .format(finalDistance1 / 1000)
                                                                + "km");
                                                        serverNamer.setText(infoServer.get(5));
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        numberTextView.setText("0");
                                                        textView.setText("0");
                                                        textView1.setText("0");
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            List<Double> ping = new ArrayList<Double>();
                                            List<Double> down = new ArrayList<Double>();
                                            List<Double> up = new ArrayList<Double>();
                                            Boolean statuserPing = false, statuserPingCompleted = false, statuserDownCompleted = false, statuserDownStart = false, starUp = false, statuserUp = false;
                                            // Index 6 holds the host used for ping. Any ":8080" is
                                            // removed, so "host.example:8080" becomes
                                            // "host.example".
                                            String name_host = infoServer.get(6).replace(":8080", "");
                                            String download_url = url;
                                            TesterforPing objping = new TesterforPing(name_host, 3);
                                            TestDownloader objdown = new TestDownloader(download_url.replace(download_url.split("/")[download_url.split("/").length - 1], ""));
                                            HttpTester objup = new HttpTester(url);
                                            // The tests run strictly in sequence: ping, then
                                            // download, then upload. Each stage starts only once,
                                            // guarded by its flag, and only after the previous
                                            // stage's completed flag is set.
                                            while (true) {
                                                try {

                                                    if (!statuserPing) {
                                                        objping.start();
                                                        statuserPing = true;
                                                    }
                                                    if (statuserPingCompleted && (!statuserDownStart)) {

                                                        objdown.start();
                                                        statuserDownStart = true;
                                                    }

                                                    if (statuserDownCompleted && (!starUp)) {
                                                        objup.start();
                                                        starUp = true;
                                                    }
                                                    // While ping is running, each poll appends the
                                                    // instant result to the ping list. After it
                                                    // completes, the average is read instead.
                                                    double pinger_res = 0;
                                                    if (statuserPingCompleted) {
                                                        pinger_res = objping.getAvgResult();
                                                    } else {
                                                        ping.add(objping.getInstantResult());
                                                    }

                                                    if (statuserPingCompleted != true) {
                                                        try {

                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // The ping display animates from the previous
                                                                    // instant value to the new one. pingerLast is
                                                                    // updated inside the UI runnable, so the next
                                                                    // animation starts where this one ended.
                                                                    numberTextView.setNum((float) pingerLast, (float) objping.getInstantResult());
                                                                    numberTextView.run();
                                                                    pingerLast = objping.getInstantResult();
                                                                }
                                                            });
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    // A nonzero average means ping has completed, so the
                                                    // final formatted average replaces the animated
                                                    // value on each later poll.
                                                    if (pinger_res != 0) {
                                                        try {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    numberTextView.setText(formateDecimal.format(objping.getAvgResult()));
                                                                }
                                                            });
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                    }

                                                    // Download readings are taken only after ping has
                                                    // completed. Before the download finishes, instant
                                                    // rates are collected and shown. Afterwards the
                                                    // final rate is shown.
                                                    double download_resulter = 0;
                                                    if (statuserPingCompleted) {
                                                        if (statuserDownCompleted) {
                                                            download_resulter = objdown.getFinalDownloadRate();
                                                        } else {
                                                            down.add(objdown.getInstantDownloadRate());
                                                        }
                                                        if (download_resulter != 0) {
                                                            try {
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        textView.setText(formateDecimal.format(objdown.getFinalDownloadRate()));
                                                                        valueCurrenter.setText("0");
                                                                    }
                                                                });
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else {
                                                            // A finished download that reports a final rate of 0
                                                            // is treated as a failure and shows error_downloader
                                                            // in the location text.
                                                            if (statuserDownCompleted != true) {
                                                                try {
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {

                                                                            valueCurrenter.setText(formateDecimal.format(objdown.getInstantDownloadRate()));
                                                                            textView.setText(formateDecimal.format(objdown.getInstantDownloadRate()));
                                                                            int k = (int) objdown.getInstantDownloadRate() / 1024;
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

                                                                            serverLocationer.setText(getResources().getString(R.string.error_downloader));

                                                                        }
                                                                    });
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                        }
                                                    }

                                                    // Upload handling mirrors download. It begins once
                                                    // the download has completed, and a finished upload
                                                    // with a final rate of 0 shows error_uploader.
                                                    double upload_speeder = 0;
                                                    if (statuserDownCompleted) {
                                                        if (statuserUp) {
                                                            upload_speeder = objup.getFinalUploadRate();
                                                        } else {
                                                            up.add(objup.getInstantUploadRate());
                                                        }
                                                        if (upload_speeder != 0) {
                                                            try {
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        textView1.setText(formateDecimal.format(objup.getFinalUploadRate()));
                                                                        valueCurrenter.setText("0");
                                                                        int j = (int) objup.getFinalUploadRate() / 1024;
                                                                    }
                                                                });
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                        }

                                                        else {
                                                            if (statuserUp != true) {
                                                                try {
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            textView1.setText(formateDecimal.format(objup.getInstantUploadRate()));
                                                                            valueCurrenter.setText(formateDecimal.format(objup.getInstantUploadRate()));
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

                                                                            serverLocationer.setText(getResources().getString(R.string.error_uploader));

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
                                                    if (statuserPingCompleted && statuserDownCompleted && statuserUp) {
                                                        break;
                                                    }
                                                    if (objping.isFinished()) {
                                                        statuserPingCompleted = true;
                                                    }
                                                    if (objdown.isFinished()) {
                                                        statuserDownCompleted = true;
                                                    }
                                                    if (objup.isFinished()) {
                                                        statuserUp = true;
                                                    }
                                                    // While ping is still running, the loop polls every
                                                    // 300 ms and skips the 100 ms sleep below. The later
                                                    // stages poll every 100 ms.
                                                    if (statuserPing && (!statuserPingCompleted)) {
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
                                            // After all three stages finish, the start controls
                                            // return and the live value is cleared.
                                            try {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        progressBar.setVisibility(View.INVISIBLE);
                                                        linearLayout.setVisibility(View.VISIBLE);

                                                        valueCurrenter.setText("0");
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
                                                    linearLayout.setVisibility(View.VISIBLE);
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
                                    timeseem--;

                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    if (timeseem > 0) {
                                        continue;
                                    } else {
                                        try {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.connecte_na), Toast.LENGTH_LONG).show();
                                                    progressBar.setVisibility(View.INVISIBLE);
                                                    linearLayout.setVisibility(View.VISIBLE);
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // Clearing the handler after a timeout makes the next
                                            // start create and start a new SpeedTestHandler.
                                            hanlerSpeeder = null;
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
                marker.start();
            }catch (Exception e){e.printStackTrace();}
        }catch (Exception e){e.printStackTrace();}
    }

    private boolean checkInternet() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // A null active network means there is no connection. Any exception is also treated as
            // offline.
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
            return isConnected;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public void go_back(View view) {
        onBackPressed();
    }
}
