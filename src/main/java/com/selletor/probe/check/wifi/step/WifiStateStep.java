/*
 * Branches on whether Wi-Fi is switched on: if it is, the probe goes straight to WifiEnabledStep;
 * if not, it goes to WifiPermissionStep to get Wi-Fi enabled first.
 */
package com.selletor.probe.check.wifi.step;

import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;
import com.selletor.probe.check.wifi.util.WifiUtil;

class WifiStateStep implements Check {
    @Override
    public void check(Probe probe) {
        Check check;
        if (WifiUtil.isWifiEnabled(probe.getContext())) {
            check = new WifiEnabledStep();
        } else {
            check = new WifiPermissionStep();
        }
        probe.setState(check);
    }
}
