package com.selletor.device.probe.camera.test;

import com.selletor.probe.check.BooleanCheck;
import com.selletor.probe.check.Probe;

/**
 * The page shows the preview, takes the picture and answers with setResult: a valid image passes,
 * anything else fails with TEST_FAILED.
 */
public class CameraResultState extends BooleanCheck {
    @Override
    protected void pass(Probe probe) {
        probe.pass();
    }
}
