package com.selletor.device.check.vibration.step;

import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;

/**
 * Holds the number of pulses played until the user picks one of the options 1 to 4.
 */
public class VibrationOptionStep implements Check {

    private Probe probe;
    private int count;

    VibrationOptionStep(int count) {
        this.count = count;
    }

    public void selectOption(int option) {
        probe.setState(new VibrationDoneStep(option == count));
    }

    @Override
    public void check(Probe probe) {
        this.probe = probe;
    }
}
