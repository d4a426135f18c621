package com.selletor.probe.check.bluetooth;

import com.selletor.probe.check.Probe;

/**
 * This class tests various components of the Bluetooth system for its functionality
 */
public class BluetoothProbe extends Probe {
    /**
     * This constructor initializes the Bluetooth test with the default name
     */
    public BluetoothProbe() {
        super("BLUETOOTH");
    }

    @Override
    public void execute() {
        // Order: hardware, permission, enabled state, then adapter availability. Each check sets
        // the next.
        setState(new BluetoothHardwareCheck());
    }
}
