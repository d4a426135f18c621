package com.selletor.device.probe.camera.test;

import com.selletor.probe.check.BooleanCheck;
import com.selletor.probe.check.Probe;

/**
 * The page asks for CAMERA and answers with setResult. Granted goes on to the picture; denial
 * fails with PERMISSION_DENIED.
 */
public class CameraPermissionTest extends BooleanCheck {
    @Override
    protected void fail(Probe probe) {
        probe.fail("PERMISSION_DENIED");
    }

    @Override
    protected void pass(Probe probe) {
        probe.setState(new CameraResultState());
    }
}
