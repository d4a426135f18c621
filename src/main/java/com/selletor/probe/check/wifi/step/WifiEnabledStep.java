/*
 * Passes the probe when Wi-Fi is on and associated with a network. Otherwise it continues to the
 * location check that comes before scanning.
 */
package com.selletor.probe.check.wifi.step;

import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;
import com.selletor.probe.check.wifi.util.WifiUtil;

public class WifiEnabledStep implements Check {
    @Override
    public void check(Probe probe) {
        if (WifiUtil.isConnected(probe.getContext())) {
            probe.pass();
        } else {
            probe.setState(new LocationCheckStep());
        }
    }
}
