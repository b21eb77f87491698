package com.renmevex.casttotv.cast;

import android.app.ApplicationErrorReport;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Static readers of the sticky battery-changed broadcast; each call reads it again and returns 0
 * or an empty string when it is absent.
 */
public class InfoDeBatterya {

    private static final String TAG = ApplicationErrorReport.BatteryInfo.class.getSimpleName();

    /**
     * @return Battery temperature
     */
    public static int temp_batterya(Context context) {
        int temp;
        // A null receiver registers nothing and just returns the last sticky battery intent.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent != null) {
            temp = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        } else {
            return 0; // Error, can't get the temperature
        }
        // The extra is in tenths of a degree, so 312 becomes 31; a missing extra (-1) gives 0
        // through integer division.
        return temp / 10;
    }

    /**
     * @return The charged percent of the battery
     */
    public static double percent_batterya(Context context) {
        int level;
        int scale;
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent != null) {
            level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        } else {
            return 0; // Error, can't get the percent
        }
        if (level != -1 && scale != -1) {
            // For example level 45 of scale 100 gives 45.0.
            return (UtilitiesDoubler.divide(Double.valueOf(level), Double.valueOf(scale)) * 100);
        } else {
            return 0; // Error, can't get the percent
        }
    }

    /**
     * @return The voltage of the battery
     */
    public static int voltage_batterya(Context context) {
        int voltage;
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent != null) {
            voltage = batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
        } else {
            return 0; // Error, can't get the voltage
        }
        return voltage;
    }


    /**
     * @return The health status of the battery, or an empty string if it can't be read
     */
    public static String health_batterya(Context context) {
        String status = "";
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent != null) {
            int health = batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
            // Values follow the BatteryManager health constants; codes 1 and 6 both map to the
            // unknown string, and any other value leaves the result empty.
            switch (health) {
                case 1:
                    status = context.getString(R.string.un_known);
                    break;
                case 2:
                    status = context.getString(R.string.good);
                    break;
                case 3:
                    status = context.getString(R.string.heater_full);
                    break;
                case 4:
                    status = context.getString(R.string.dead);
                    break;
                case 5:
                    status = context.getString(R.string.batter_voltage);
                    break;
                case 6:
                    status = context.getString(R.string.un_known);
                    break;
                case 7:
                    status = context.getString(R.string.cold);
                    break;
            }
        }

        return status;
    }
}
