package com.selletor.device.check.gps.state;

import android.content.Context;
import android.location.LocationManager;

import com.selletor.probe.check.PendingCheck;
import com.selletor.probe.check.Probe;

/**
 * Runs once the page calls proceed, at once or on return from the location settings.
 */
public class LocationTestState extends PendingCheck {

    public void proceed() {
        start();
    }

    @Override
    protected void performCheck(Probe probe) {
        LocationManager locationManager = (LocationManager) probe.getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        // With location services off, every provider reports disabled.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            probe.setState(new SettingsTestState());
        else
            probe.fail("HARDWARE_DISABLED");
    }
}
