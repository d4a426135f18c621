/*
 * Last Bluetooth state: passes when the Bluetooth feature and a default adapter both exist,
 * otherwise fails with TEST_FAILED.
 */
package com.selletor.probe.check.bluetooth;

import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;
import com.selletor.probe.check.bluetooth.util.BluetoothUtils;

public class BluetoothActiveCheck implements Check {
    @Override
    public void check(Probe probe) {
        if (BluetoothUtils.isBluetoothAvailable(probe.getContext()))
            probe.pass();
        else
            probe.fail("TEST_FAILED");
    }
}
