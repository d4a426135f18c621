package com.selletor.device.probe.gps.test;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.selletor.device.check.gps.state.LocationTestState;
import com.selletor.device.check.gps.state.PermissionTestState;
import com.selletor.probe.check.Probe;

/**
 * This class tests that the GPS can get a location fix
 */
public class GpsTest extends Probe {
    /**
     * This constructor initializes the GPS test with the default name
     */
    public GpsTest() {
        super("GPS");
    }

    @Override
    public void execute() {
        // Order: permission, location services, GPS provider, then a fix. Each state sets the next.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED)
            setState(new LocationTestState());
        else
            setState(new PermissionTestState());
    }
}
