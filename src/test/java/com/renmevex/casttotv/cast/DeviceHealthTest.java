/*
 * Robolectric tests of DeviceHealth. They feed it a sticky ACTION_BATTERY_CHANGED broadcast and a
 * shadowed ActivityManager memory figure, build the activity, and compare the texts it shows.
 * Broadcasts are sent before setup so the screen can read them as it is created. The cases cover a
 * full battery intent, no broadcast at all, and a Persian locale.
 */
package com.renmevex.casttotv.cast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.text.format.Formatter;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class DeviceHealthTest {

    /**
     * Reads a TextView's text by id, so each assertion compares plain strings.
     */
    private static String text(DeviceHealth screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBatteryFromItsBroadcastAndRamFromTheSystem() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4012)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 100);
        app.sendStickyBroadcast(battery);
        // Takes the first line of /proc/meminfo on the machine running the test, in kB, times 1024
        // for bytes. The test expects DeviceHealth to show this same total, while only the
        // available memory is shadowed.
        long total = Long.parseLong(Files.readAllLines(Paths.get("/proc/meminfo")).get(0).split("\\s+")[1]) * 1024;
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // A quarter available means three quarters used. With 8 GiB in total, 2 GiB is available,
        // 6 GiB is consumed and the bar stands at 75, within a delta of 1.
        memory.availMem = total / 4;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        DeviceHealth screen = Robolectric.buildActivity(DeviceHealth.class).setup().get();

        // The temperature extra is in tenths of a degree, so 312 is 31.2 °C and shows as its whole
        // part, "31".
        assertEquals("31", text(screen, R.id.hot_temp));
        assertEquals("4012mV", text(screen, R.id.vol_batterya));
        assertEquals(app.getString(R.string.good), text(screen, R.id.battery_heal));
        // Level 45 of scale 100 gives 45 percent, shown with one decimal.
        assertEquals("45.0%", text(screen, R.id.charger_the_battery));
        assertEquals(Formatter.formatFileSize(app, total), text(screen, R.id.ram_in_totla));
        assertEquals(Formatter.formatFileSize(app, total - total / 4), text(screen, R.id.ram_consumed));
        assertEquals(Formatter.formatFileSize(app, total / 4), text(screen, R.id.ram_available));
        assertEquals(75, ((ProgressBar) screen.findViewById(R.id.ram_progress)).getProgress(), 1);
    }

    @Test
    public void withoutBatteryBroadcastFiguresAreZeroAndHealthEmpty() {
        // No broadcast is sent here, and Robolectric gives each test a fresh application, so the
        // one from the first test is gone.
        DeviceHealth screen = Robolectric.buildActivity(DeviceHealth.class).setup().get();
        assertEquals("0", text(screen, R.id.hot_temp));
        assertEquals("0mV", text(screen, R.id.vol_batterya));
        assertEquals("", text(screen, R.id.battery_heal));
        assertEquals("0.0%", text(screen, R.id.charger_the_battery));
    }

    @Test
    @Config(qualifiers = "fa")
    public void chargeShowsWhereTheLocaleWritesOtherDigits() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100));
        DeviceHealth screen = Robolectric.buildActivity(DeviceHealth.class).setup().get();
        // Even in a locale that writes other digits, the charge is expected in ASCII digits with a
        // dot.
        assertEquals("45.0%", text(screen, R.id.charger_the_battery));
    }
}
