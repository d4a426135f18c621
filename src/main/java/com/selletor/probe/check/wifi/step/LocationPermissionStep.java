/*
 * Outcome handlers for the BooleanCheck: a positive result continues to WifiScanStep, and a
 * negative one fails the probe with PERMISSION_DENIED.
 */
package com.selletor.probe.check.wifi.step;

import com.selletor.probe.check.BooleanCheck;
import com.selletor.probe.check.Probe;

public class LocationPermissionStep extends BooleanCheck {

    @Override
    protected void fail(Probe probe) {
        probe.fail("PERMISSION_DENIED");
    }

    @Override
    protected void pass(Probe probe) {
        probe.setState(new WifiScanStep());
    }
}
