/*
 * Routes the probe by fine-location permission. On Android 6.0 and later without that permission,
 * it goes to LocationPermissionStep. Otherwise it goes straight to WifiScanStep, including on
 * older versions where runtime permissions don't apply.
 */
package com.selletor.probe.check.wifi.step;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;

public class LocationCheckStep implements Check {

    @Override
    public void check(Probe probe) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(probe.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            probe.setState(new LocationPermissionStep());
        } else {
            probe.setState(new WifiScanStep());
        }
    }
}
