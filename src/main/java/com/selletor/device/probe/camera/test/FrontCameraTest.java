package com.selletor.device.probe.camera.test;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.selletor.probe.check.Probe;
import com.selletor.probe.check.camera.util.CameraUtils;

/**
 * This class tests the camera facing the user
 */
public class FrontCameraTest extends Probe {
    /**
     * This constructor initializes the front camera test with the default name
     */
    public FrontCameraTest() {
        super("FRONT_CAMERA");
    }

    @Override
    public void execute() {
        // Without a front camera the probe fails before any permission is asked for.
        if (!CameraUtils.hasFrontCamera(getContext()))
            fail("HARDWARE_ABSENT");
        else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED)
            setState(new CameraResultState());
        else
            setState(new CameraPermissionTest());
    }
}
