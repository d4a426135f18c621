package com.selletor.device.probe.vibration.test;

import com.selletor.device.check.vibration.step.VibrationStartStep;
import com.selletor.probe.check.Probe;

/**
 * This class tests the vibration motor: the user counts the pulses it plays
 */
public class VibrationTest extends Probe {
    /**
     * This constructor initializes the vibration test with the default name
     */
    public VibrationTest() {
        super("VIBRATION");
    }

    @Override
    public void execute() {
        // Retry restarts the probe, which starts again from here.
        setState(new VibrationStartStep());
    }
}
