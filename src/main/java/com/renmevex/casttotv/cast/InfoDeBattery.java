package com.renmevex.casttotv.cast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Static readers of the sticky battery-changed broadcast; each call reads it again and returns 0
 * or an empty string when it is absent.
 */
public class InfoDeBattery {

    private static final String TAG = InfoDeBattery.class.getSimpleName();

    /**
     * @return Battery temperature
     */
    public static int temp_battery(Context context) {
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
    public static double percent_battery(Context context) {
        int level;
        int scale;
        // This is the same sticky read as in temp_battery, and nothing stays registered.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent != null) {
            // The -1 defaults mark a missing extra for the check below.
            level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        } else {
            return 0; // Error, can't get the percent
        }
        // Either extra missing gives 0, the same as an absent intent, so callers cannot tell the
        // two apart.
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
    public static int voltage_battery(Context context) {
        int voltage;
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent != null) {
            // The value is in millivolts. A missing extra returns -1 here, while an absent intent
            // returns 0.
            voltage = batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
        } else {
            return 0; // Error, can't get the voltage
        }
        return voltage;
    }


    /**
     * @return The health status of the battery, or an empty string if it can't be read
     */
    public static String health_battery(Context context) {
        // The string stays empty when the intent is absent, as well as for values the switch does
        // not list.
        String status = "";
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent != null) {
            int health = batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
            // Unknown and unspecified failure both map to the unknown string, and any other value
            // leaves the result empty.
            switch (health) {
                case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                    status = context.getString(R.string.un_known);
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    status = context.getString(R.string.good);
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    status = context.getString(R.string.heater_full);
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    status = context.getString(R.string.dead);
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    status = context.getString(R.string.batter_voltage);
                    break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    status = context.getString(R.string.un_known);
                    break;
                case BatteryManager.BATTERY_HEALTH_COLD:
                    status = context.getString(R.string.cold);
                    break;
            }
        }

        return status;
    }
}
