/*
 * Chooses the next Bluetooth state: either a permission request or an adapter state check.
 */
package com.selletor.probe.check.bluetooth;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;

public class BluetoothPermissionCheck implements Check {
    @Override
    public void check(Probe probe) {
        // Below API 23 (M) permissions are granted at install, so this is false there and the
        // request step is skipped. From M on, it is true only while BLUETOOTH is not granted.
        boolean needPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(probe.getContext(), Manifest.permission.BLUETOOTH) !=
                PackageManager.PERMISSION_GRANTED;

        probe.setState(needPermissions ?
                new BluetoothPermissionRequest()
                : new BluetoothStateCheck());
    }
}
