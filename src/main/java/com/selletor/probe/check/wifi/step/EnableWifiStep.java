/*
 * Step that asks the system to turn Wi-Fi on and, after a fixed 2000 ms delay, moves the probe to
 * WifiEnabledStep.
 */
package com.selletor.probe.check.wifi.step;

import android.os.Handler;

import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;
import com.selletor.probe.check.wifi.util.WifiUtil;

class EnableWifiStep implements Check {
    @Override
    public void check(Probe probe) {
        WifiUtil.enableWifi(probe.getContext());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                probe.setState(new WifiEnabledStep());
            }
        }, 2000);
    }
}
