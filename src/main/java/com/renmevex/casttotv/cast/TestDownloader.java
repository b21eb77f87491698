package com.renmevex.casttotv.cast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the server's test files, from the smallest to the largest, in the background, for at
 * most TIME_LIMIT_MS. Rates are in Mbps.
 */
public class TestDownloader extends Thread {
    /**
     * The files are named from these sides, for example "random350x350.jpg", and are fetched from
     * smallest to largest.
     */
    private static final int[] IMAGE_SIDES = {350, 500, 750, 1000, 1500, 2000, 2500, 3000, 3500, 4000};
    private static final long TIME_LIMIT_MS = 15000;
    private static final int TIMEOUT_MS = 10000;

    private final String fileURL;
    private volatile long startTime = 0;
    private volatile long downloadedBytes = 0;
    private volatile double finalDownloadRate = 0;
    private volatile boolean finished = false;

    /**
     * @param fileURL the server's folder, ending with "/"
     */
    public TestDownloader(String fileURL) {
        this.fileURL = fileURL;
    }

    /**
     * @return the rate so far, while downloading
     */
    public double getInstantDownloadRate() {
        return startTime == 0 ? 0 : megabitsPerSecond(downloadedBytes, System.currentTimeMillis() - startTime);
    }

    /**
     * @return the rate over the whole download once finished; 0 before or when nothing came
     */
    public double getFinalDownloadRate() {
        return finalDownloadRate;
    }

    public boolean isFinished() {
        return finished;
    }

    static double megabitsPerSecond(long bytes, long millis) {
        // Non-positive time gives 0 instead of dividing by zero. For example, 2,500,000 bytes in
        // 2000 ms is 20 Mb over 2 s, which gives 10 Mbps. HttpTester uses this too.
        return millis <= 0 ? 0 : bytes * 8 / 1e6 / (millis / 1000.0);
    }

    @Override
    public void run() {
        startTime = System.currentTimeMillis();
        byte[] buffer = new byte[64 * 1024];
        try {
            for (int side : IMAGE_SIDES) {
                // The limit is checked both here and inside the read loop, so a large file is cut
                // off at 15 s, unlike an upload post.
                if (System.currentTimeMillis() - startTime > TIME_LIMIT_MS) {
                    break;
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(fileURL + "random" + side + "x" + side + ".jpg").openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                // An error status throws here, and that ends all the remaining files.
                try (InputStream in = connection.getInputStream()) {
                    int read;
                    while ((read = in.read(buffer)) != -1 && System.currentTimeMillis() - startTime <= TIME_LIMIT_MS) {
                        // A read that ends after the limit is not counted, because the time check
                        // comes after the read.
                        downloadedBytes += read;
                    }
                } finally {
                    connection.disconnect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs in finally, so a failure still yields a rate. It is set before finished,
            // so a reader that sees finished true also sees it.
            finalDownloadRate = megabitsPerSecond(downloadedBytes, System.currentTimeMillis() - startTime);
            finished = true;
        }
    }
}
