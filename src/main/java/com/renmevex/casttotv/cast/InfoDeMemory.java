package com.renmevex.casttotv.cast;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * RAM figures built from the first line of /proc/meminfo (MemTotal, in kB) and ActivityManager's
 * available memory.
 */
public class InfoDeMemory {

    private static final String TAG = InfoDeMemory.class.getSimpleName();
    private static String[] units = {"B", "KB", "MB", "GB", "TB"};

    /**
     * @return Total RAM in the smartphone
     */
    public static String ram_all(Context context) {
        long totalRam = 0;
        try {
            FileReader localFileReader1 = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader1 = new BufferedReader(localFileReader1, 8192);
            String str1 = localBufferedReader1.readLine();// meminfo
            // The line splits as label, number, unit, so index 1 holds the kB count; times 1024
            // gives bytes.
            String[] arrayOfString = str1.split("\\s+");

            for (String num : arrayOfString) {
            }

            // total Memory
            totalRam = Long.valueOf(arrayOfString[1]) * 1024;

            localBufferedReader1.close();
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        }
        // On a read or parse failure totalRam stays 0, so "0 B" style text is shown.
        return Formatter.formatFileSize(context, totalRam);
    }

    /**
     * @return The occupied RAM on the smartphone
     */
    public static String ram_used(Context context) {
        long occupiedRam = 0;
        try {
            FileReader localFileReader1 = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader1 = new BufferedReader(localFileReader1, 8192);
            String str1 = localBufferedReader1.readLine();// meminfo
            String[] arrayOfString = str1.split("\\s+");

            for (String num : arrayOfString) {
            }

            // total Memory
            occupiedRam = Long.valueOf(arrayOfString[1]) * 1024;

            localBufferedReader1.close();

            // get android Ram status
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            if (am != null) {
                am.getMemoryInfo(mi);
            }
            // available memory
            occupiedRam = occupiedRam - mi.availMem;

        } catch (Exception e) {
            Log.i(TAG, e.toString());
            occupiedRam = 0;
        }
        return Formatter.formatFileSize(context, occupiedRam);
    }

    /**
     * @return percent of the occupied RAM on the smartphone
     */
    public static int ram_longer(Context context) {
        long occupiedRam = 0;
        long totalRam = 0;
        try {
             FileReader localFileReader1 = new FileReader("/proc/meminfo");
             BufferedReader localBufferedReader1 = new BufferedReader(localFileReader1, 8192);
            String str1 = localBufferedReader1.readLine();// meminfo
            String[] arrayOfString = str1.split("\\s+");

            for (String num : arrayOfString) {
            }

            // total Memory

            totalRam = Long.valueOf(arrayOfString[1]) * 1024;
            localBufferedReader1.close();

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

        // If reading failed totalRam is 0, and 0/0 in float is NaN, which casts to int 0. Example:
        // 3 GB used of 4 GB gives 75.
        return (int) (((float) occupiedRam / (float) totalRam) * 100);
    }

    /**
     * @return available RAM on the smartphone
     */
    public static String ram_free(Context context) {
        // get android Ram status
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(mi);
        }
        // available memory
        long availRam = mi.availMem;

        return Formatter.formatFileSize(context, availRam);
    }
}
