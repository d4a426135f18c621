/*
 * Goes to BluetoothActiveCheck when a default adapter exists and is enabled, otherwise to
 * BluetoothEnableCheck, which waits for checkEnabled.
 */
package com.selletor.probe.check.bluetooth;

import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;
import com.selletor.probe.check.bluetooth.util.BluetoothUtils;

public class BluetoothStateCheck implements Check {
    @Override
    public void check(Probe probe) {
        probe.setState(BluetoothUtils.isBluetoothEnabled()
                ? new BluetoothActiveCheck()
                : new BluetoothEnableCheck());
    }
}
