/*
 * Chooses how Wi-Fi gets turned on. Without CHANGE_WIFI_STATE permission, it hands off to
 * WifiToggleStep, which waits for start() and then rechecks. With that permission, it uses
 * EnableWifiStep to switch Wi-Fi on directly.
 */
package com.selletor.probe.check.wifi.step;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;

class WifiPermissionStep implements Check {
    @Override
    public void check(Probe probe) {
        Check check;
        if (ContextCompat.checkSelfPermission(probe.getContext(), Manifest.permission.CHANGE_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            check = new WifiToggleStep();
        } else {
            check = new EnableWifiStep();
        }
        probe.setState(check);
    }
}
