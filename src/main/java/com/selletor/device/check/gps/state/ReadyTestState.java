package com.selletor.device.check.gps.state;

import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;

/**
 * Final state when a GPS location is already known.
 */
public class ReadyTestState implements Check {
    @Override
    public void check(Probe probe) {
        probe.pass();
    }
}
