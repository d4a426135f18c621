package com.selletor.device.check.vibration.step;

import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;

/**
 * Final step: the chosen option matched the pulses played, or not.
 */
public class VibrationDoneStep implements Check {

    private boolean matched;

    VibrationDoneStep(boolean matched) {
        this.matched = matched;
    }

    @Override
    public void check(Probe probe) {
        if (matched)
            probe.pass();
        else
            probe.fail("TEST_FAILED");
    }
}
