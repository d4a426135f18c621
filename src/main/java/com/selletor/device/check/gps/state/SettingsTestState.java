package com.selletor.device.check.gps.state;

import android.content.Context;
import android.location.LocationManager;

import com.selletor.probe.check.PendingCheck;
import com.selletor.probe.check.Probe;

/**
 * Runs once the page calls proceed. With the GPS provider on, a last known GPS location passes
 * through ReadyTestState; without one, TimedTestState waits for a fix.
 */
public class SettingsTestState extends PendingCheck {

    public void proceed() {
        start();
    }

    @Override
    protected void performCheck(Probe probe) {
        LocationManager locationManager = (LocationManager) probe.getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            probe.fail("HARDWARE_DISABLED");
        else if (locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null)
            probe.setState(new ReadyTestState());
        else
            probe.setState(new TimedTestState(probe));
    }
}
