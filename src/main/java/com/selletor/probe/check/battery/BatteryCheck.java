/*
 * Single battery state: passes when BatteryUtils reports a present, good-health battery under 60
 * degrees, otherwise fails with TEST_FAILED.
 */
package com.selletor.probe.check.battery;

import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;
import com.selletor.probe.check.battery.util.BatteryUtils;

class BatteryCheck implements Check {
    @Override
    public void check(Probe probe) {
        if (BatteryUtils.isBatteryHealthy(probe.getContext()))
            probe.pass();
        else
            probe.fail("TEST_FAILED");
    }
}
