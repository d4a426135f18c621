/*
 * Step that starts a Wi-Fi scan and reports through ScanCallback. A scan that won't start fails
 * the probe at once. Otherwise the broadcast result later passes or fails it.
 */
package com.selletor.probe.check.wifi.step;

import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;
import com.selletor.probe.check.wifi.util.WifiUtil;

public class WifiScanStep implements Check, WifiUtil.ScanCallback {

    private Probe flow;

    @Override
    public void check(Probe probe) {
        flow = probe;
        if (!WifiUtil.startScan(probe.getContext(), this)) {
            flow.fail("TEST_FAILED");
        }
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            flow.pass();
        } else {
            flow.fail("TEST_FAILED");
        }
    }
}
