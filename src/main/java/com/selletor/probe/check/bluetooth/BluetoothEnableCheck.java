/*
 * Waits for both checkEnabled and the probe, in either order, then goes to BluetoothActiveCheck if
 * Bluetooth is on, or fails with HARDWARE_DISABLED.
 */
package com.selletor.probe.check.bluetooth;

import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;
import com.selletor.probe.check.bluetooth.util.BluetoothUtils;

public class BluetoothEnableCheck implements Check {
    private Probe probe;
    private boolean pending;

    public void checkEnabled() {
        if (probe == null)
            pending = true;
        else if (BluetoothUtils.isBluetoothEnabled())
            probe.setState(new BluetoothActiveCheck());
        else
            probe.fail("HARDWARE_DISABLED");
    }

    @Override
    public void check(Probe probe) {
        this.probe = probe;

        // pending is cleared before the retry so that a second check call does not make the
        // decision again.
        if (pending) {
            pending = false;
            checkEnabled();
        }
    }
}
