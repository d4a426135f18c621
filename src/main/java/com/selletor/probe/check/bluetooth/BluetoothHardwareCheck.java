/*
 * First Bluetooth state: goes on to BluetoothPermissionCheck when the package manager reports the
 * Bluetooth feature, otherwise ends the probe with HARDWARE_ABSENT.
 */
package com.selletor.probe.check.bluetooth;

import android.content.Context;

import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;
import com.selletor.probe.check.bluetooth.util.BluetoothUtils;

public class BluetoothHardwareCheck implements Check {
    @Override
    public void check(Probe probe) {
        Context context = probe.getContext();
        if (BluetoothUtils.hasBluetoothFeature(context))
            probe.setState(new BluetoothPermissionCheck());
        else
            probe.fail("HARDWARE_ABSENT");
    }
}
