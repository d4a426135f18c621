package com.selletor.device.check.gps.helper;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

/**
 * Sends the user to the location settings when the GPS provider is off.
 */
public class PermissionHelper {

    /**
     * Returns true when the settings screen was opened, so the fragment gets the result under
     * requestCode. Returns false when the GPS provider is already on.
     */
    public static boolean requestPermissionIfNeeded(Fragment fragment, int requestCode) {
        LocationManager locationManager = (LocationManager) fragment.getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            return false;

        fragment.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
        return true;
    }
}
