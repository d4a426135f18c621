/*
 * First Wi-Fi step: it fails the probe with HARDWARE_ABSENT when the device lacks the Wi-Fi system
 * feature, and otherwise moves on to WifiStateStep.
 */
package com.selletor.probe.check.wifi.step;

import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;
import com.selletor.probe.check.wifi.util.WifiUtil;

public class WifiHardwareStep implements Check {
    @Override
    public void check(Probe probe) {
        if (WifiUtil.hasWifiFeature(probe.getContext())) {
            probe.setState(new WifiStateStep());
        } else {
            probe.fail("HARDWARE_ABSENT");
        }
    }
}
