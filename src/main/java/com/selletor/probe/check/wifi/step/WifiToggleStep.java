/*
 * Step that tests whether Wi-Fi is now on, once start() has been called and a probe has been
 * attached through check(), in either order. If Wi-Fi is on, the flow continues at
 * WifiEnabledStep. Otherwise the probe fails with HARDWARE_DISABLED.
 */
package com.selletor.probe.check.wifi.step;

import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;
import com.selletor.probe.check.wifi.util.WifiUtil;

public class WifiToggleStep implements Check {

    private Probe probe;
    private boolean pending;

    private void checkHardware() {
        if (WifiUtil.isWifiEnabled(probe.getContext())) {
            probe.setState(new WifiEnabledStep());
        } else {
            probe.fail("HARDWARE_DISABLED");
        }
    }

    // Defers the hardware check until a probe has been attached.
    public void start() {
        if (probe == null) {
            pending = true;
        } else {
            checkHardware();
        }
    }

    @Override
    public void check(Probe probe) {
        this.probe = probe;
        if (pending) {
            checkHardware();
        }
    }
}
