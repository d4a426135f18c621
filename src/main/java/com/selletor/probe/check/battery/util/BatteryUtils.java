package com.selletor.probe.check.battery.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * This class contains methods to perform common tasks associated with battery tests
 */
public class BatteryUtils {
    /**
     * This method returns whether the battery is healthy. Tests battery temperature, health and
     * presence of battery to make a call on whether the battery is in a healthy state
     * @return Returns true if the battery is healthy or false if there is no battery or the battery
     * is in an unhealthy state
     */
    public static boolean isBatteryHealthy(Context context) {
        Intent batteryIntent = getBatteryStatus(context);
        // Without a sticky battery broadcast, the battery is reported unhealthy.
        if (batteryIntent == null)
            return false;

        return isBatteryOk(batteryIntent);
    }

    // This method tests various parameters associated with the battery state and returns whether
    // the battery is in good state
    private static boolean isBatteryOk(Intent batteryIntent) {
        boolean present = batteryIntent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
        // The default 0 never equals BATTERY_HEALTH_GOOD, so a missing extra fails. A missing
        // presence extra also fails.
        int health = batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);

        int temperature = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        // Temperature is in tenths of a degree Celsius. For example, 595 gives 59 and passes,
        // while 600 gives 60 and fails. Negative readings fail, and a missing extra reads as 0 and
        // passes.
        return present
                && health == BatteryManager.BATTERY_HEALTH_GOOD
                && temperature >=0 && temperature/10 < 60;
    }

    // This method obtains the sticky broadcast of battery status change from the system and returns
    // the intent
    private static Intent getBatteryStatus(Context context) {
        // With a null receiver nothing is registered. The call returns the current sticky intent,
        // or null if none exists.
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
