/*
 * Runs the upload test on its own thread. run sends one POST for each entry in POST_SIZES, filling
 * each body by repeating a single random 64 KiB chunk. Before each new post it checks the time
 * limit and stops once that has passed. The volatile counters let a UI thread poll
 * getInstantUploadRate while run works. The finally block sets the final rate before the finished
 * flag, so a caller that sees isFinished true also sees the final rate.
 */
package com.renmevex.casttotv.cast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * Uploads random bytes to the server's upload address, in posts of growing size, in the
 * background, for at most TIME_LIMIT_MS. Rates are in Mbps.
 */
public class HttpTester extends Thread {
    /**
     * 256 KiB doubling up to 8 MiB, which comes to 15.75 MiB if every post fits in the time limit.
     */
    private static final int[] POST_SIZES = {256 * 1024, 512 * 1024, 1024 * 1024, 2 * 1024 * 1024, 4 * 1024 * 1024, 8 * 1024 * 1024};
    private static final long TIME_LIMIT_MS = 15000;
    private static final int TIMEOUT_MS = 10000;

    private final String fileURL;
    private volatile long startTime = 0;
    private volatile long uploadedBytes = 0;
    private volatile double finalUploadRate = 0;
    private volatile boolean finished = false;

    public HttpTester(String fileURL) {
        this.fileURL = fileURL;
    }

    /**
     * @return the rate so far, while uploading
     */
    public double getInstantUploadRate() {
        return startTime == 0 ? 0 : TestDownloader.megabitsPerSecond(uploadedBytes, System.currentTimeMillis() - startTime);
    }

    /**
     * @return the rate over the whole upload once finished; 0 before or when nothing was sent
     */
    public double getFinalUploadRate() {
        return finalUploadRate;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        startTime = System.currentTimeMillis();
        byte[] chunk = new byte[64 * 1024];
        new Random().nextBytes(chunk);
        byte[] answer = new byte[1024];
        try {
            for (int size : POST_SIZES) {
                // Checked only between posts, so a post that starts at 14.9 s still runs to its
                // end, and the test can go past the limit by one post's duration.
                if (System.currentTimeMillis() - startTime > TIME_LIMIT_MS) {
                    break;
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(fileURL).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                // Fixed-length mode streams the body instead of buffering it whole, and the server
                // then expects exactly size bytes.
                connection.setFixedLengthStreamingMode(size);
                long sent = 0;
                try (OutputStream out = connection.getOutputStream()) {
                    while (sent < size) {
                        // Every size is a multiple of 64 KiB, so for 256 KiB four full writes of
                        // 65536 bytes fill it; the min only shortens a write for other sizes.
                        int length = (int) Math.min(chunk.length, size - sent);
                        out.write(chunk, 0, length);
                        sent += length;
                        uploadedBytes += length;
                    }
                }
                // Reading the reply to its end waits for the server to take the whole body, so
                // each post's time includes that wait.
                try (InputStream in = connection.getInputStream()) {
                    while (in.read(answer) != -1) {
                        // The answer only confirms what was received.
                    }
                } finally {
                    connection.disconnect();
                }
            }
        } catch (Exception e) {
            // Any failure skips the remaining posts, but the bytes already counted still go into
            // the final rate.
            e.printStackTrace();
        } finally {
            finalUploadRate = TestDownloader.megabitsPerSecond(uploadedBytes, System.currentTimeMillis() - startTime);
            finished = true;
        }
    }
}
