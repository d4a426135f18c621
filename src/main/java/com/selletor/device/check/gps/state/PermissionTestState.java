package com.selletor.device.check.gps.state;

import com.selletor.probe.check.BooleanCheck;
import com.selletor.probe.check.Probe;

/**
 * The page asks for fine location and answers with setResult. Granted goes on to the location
 * services check; denial fails with PERMISSION_DENIED.
 */
public class PermissionTestState extends BooleanCheck {
    @Override
    protected void fail(Probe probe) {
        probe.fail("PERMISSION_DENIED");
    }

    @Override
    protected void pass(Probe probe) {
        probe.setState(new LocationTestState());
    }
}
