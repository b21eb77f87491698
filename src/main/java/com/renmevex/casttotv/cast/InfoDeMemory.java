/*
 * Reports RAM figures. Total RAM comes from the first line of /proc/meminfo, free RAM from
 * ActivityManager.MemoryInfo.availMem, and used RAM is their difference. Sizes are returned as
 * text via Formatter.formatFileSize, and usage as an integer percentage. Each call reads the file
 * and queries the service again, and failures are logged instead of thrown.
 */
package com.renmevex.casttotv.cast;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;

public class InfoDeMemory {

    private static final String TAG = InfoDeMemory.class.getSimpleName();
    private static String[] units = {"B", "KB", "MB", "GB", "TB"};

    /**
     * @return Total RAM in the smartphone
     */
    public static String ram_all(Context context) {
        // Stays 0 when the read fails, so the result is the formatted size of zero bytes.
        long totalRam = 0;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            String firstLine = reader.readLine();// meminfo
            // The first line is "MemTotal:" followed by a size in kB, so splitting on whitespace
            // puts the number in fields[1]. Multiplying by 1024 gives bytes, so 3825664 kB becomes
            // 3917479936.
            String[] fields = firstLine.split("\\s+");

            // total Memory
            totalRam = Long.valueOf(fields[1]) * 1024;

            reader.close();
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        }
        return Formatter.formatFileSize(context, totalRam);
    }

    /**
     * @return The occupied RAM on the smartphone
     */
    public static String ram_used(Context context) {
        long occupiedRam = 0;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            String firstLine = reader.readLine();// meminfo
            String[] fields = firstLine.split("\\s+");

            // total Memory
            occupiedRam = Long.valueOf(fields[1]) * 1024;

            reader.close();

            // get android Ram status
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            // Without the service, mi.availMem stays 0, so the whole total counts as used.
            if (am != null) {
                am.getMemoryInfo(mi);
            }
            // available memory
            occupiedRam = occupiedRam - mi.availMem;

        } catch (Exception e) {
            Log.i(TAG, e.toString());
            // Any failure reports zero used instead of a partial value.
            occupiedRam = 0;
        }
        return Formatter.formatFileSize(context, occupiedRam);
    }

    /**
     * @return percent of the occupied RAM on the smartphone
     */
    public static int ram_percent(Context context) {
        long occupiedRam = 0;
        long totalRam = 0;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            String firstLine = reader.readLine();// meminfo
            String[] fields = firstLine.split("\\s+");

            // total Memory

            totalRam = Long.valueOf(fields[1]) * 1024;
            reader.close();

            // get android Ram status
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            if (am != null) {
                am.getMemoryInfo(mi);
            }
            // available memory
            occupiedRam = totalRam - mi.availMem;

        } catch (Exception e) {
            Log.i(TAG, e.toString());
        }

        // For example, 4000000000 total with 1000000000 available gives 0.75 × 100 = 75. If the
        // file can't be read, both stay 0; 0f / 0 is NaN, and the int cast turns it into 0.
        return (int) (((float) occupiedRam / totalRam) * 100);
    }

    /**
     * @return available RAM on the smartphone
     */
    public static String ram_free(Context context) {
        // get android Ram status
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Reads only the system's available-memory figure and never opens /proc/meminfo.
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(mi);
        }
        // available memory
        return Formatter.formatFileSize(context, mi.availMem);
    }
}
