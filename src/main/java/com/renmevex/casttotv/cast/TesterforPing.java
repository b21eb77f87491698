package com.renmevex.casttotv.cast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pings a host with the system ping, a given number of times, in the background.
 */
public class TesterforPing extends Thread {
    /** One reply: "... time=0.045 ms". */
    private static final Pattern REPLY_TIME = Pattern.compile("time=([0-9.]+)");
    /** The summary: "rtt min/avg/max/mdev = 0.031/0.036/0.042/0.004 ms". */
    private static final Pattern SUMMARY_AVG = Pattern.compile("= [0-9.]+/([0-9.]+)/");

    private final String host;
    private final int count;
    /**
     * Each reply line replaces this value, so it holds the latest reply.
     */
    private volatile double instantResult = 0;
    private volatile double avgResult = 0;
    private volatile boolean finished = false;

    public TesterforPing(String host, int count) {
        this.host = host;
        this.count = count;
    }

    /**
     * @return the time of the latest reply, in ms
     */
    public double getInstantResult() {
        return instantResult;
    }

    /**
     * @return the average time, in ms, once finished; 0 before or when no reply came
     */
    public double getAvgResult() {
        return avgResult;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        try {
            // This needs a ping executable on the path. Error output is merged in, so its lines
            // are read but match neither pattern.
            Process process = new ProcessBuilder("ping", "-c", String.valueOf(count), host)
                    .redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    Matcher reply = REPLY_TIME.matcher(line);
                    Matcher summary = SUMMARY_AVG.matcher(line);
                    // The statistics line reads "time 4005ms" without "=", so it is not taken for
                    // a reply.
                    if (reply.find()) {
                        instantResult = Double.parseDouble(reply.group(1));
                    } else if (summary.find()) {
                        // The average is the second of the four slash-separated numbers, for
                        // example 0.036.
                        avgResult = Double.parseDouble(summary.group(1));
                    }
                }
            }
            // The exit code is not used. An unreachable host just leaves the average at 0.
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This is set even on failure, when the results keep their earlier values, 0 if
            // nothing was read.
            finished = true;
        }
    }
}
