package com.selletor.probe.check.battery;

import com.selletor.probe.check.Probe;

/**
 * This class tests the battery in the system
 */
public class BatteryProbe extends Probe {
    /**
     * This constructor initializes the instance with the default name
     */
    public BatteryProbe() {
        super("BATTERY");
    }

    @Override
    public void execute() {
        // Each execute starts from a fresh BatteryCheck, and results are identified by BATTERY.
        setState(new BatteryCheck());
    }
}
