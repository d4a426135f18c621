package com.selletor.device.check.vibration.step;

import com.selletor.probe.check.BooleanCheck;
import com.selletor.probe.check.Probe;

/**
 * Granted permission goes on to the confirm step. Denial fails with PERMISSION_DENIED.
 */
public class VibrationPermissionStep extends BooleanCheck {
    @Override
    protected void fail(Probe probe) {
        probe.fail("PERMISSION_DENIED");
    }

    @Override
    protected void pass(Probe probe) {
        probe.setState(new VibrationConfirmStep());
    }
}
