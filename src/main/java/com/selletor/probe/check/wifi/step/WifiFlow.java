/*
 * Probe labelled WIFI whose execute() starts the chain at WifiHardwareStep.
 */
package com.selletor.probe.check.wifi.step;

import com.selletor.probe.check.Probe;

public class WifiFlow extends Probe {

    public WifiFlow() {
        super("WIFI");
    }

    @Override
    public void execute() {
        setState(new WifiHardwareStep());
    }
}
