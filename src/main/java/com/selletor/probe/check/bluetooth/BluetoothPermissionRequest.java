/*
 * BooleanCheck driven by setResult: true moves on to BluetoothStateCheck, and false fails with
 * PERMISSION_DENIED instead of TEST_FAILED.
 */
package com.selletor.probe.check.bluetooth;

import com.selletor.probe.check.BooleanCheck;
import com.selletor.probe.check.Probe;

public class BluetoothPermissionRequest extends BooleanCheck {
    @Override
    protected void fail(Probe probe) {
        probe.fail("PERMISSION_DENIED");
    }

    @Override
    protected void pass(Probe probe) {
        probe.setState(new BluetoothStateCheck());
    }
}
