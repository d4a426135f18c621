package com.selletor.device.probe.camera.test;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.selletor.probe.check.Probe;
import com.selletor.probe.check.camera.util.CameraUtils;

/**
 * This class tests the camera facing away from the user
 */
public class BackCameraTest extends Probe {
    /**
     * This constructor initializes the rear camera test with the default name
     */
    public BackCameraTest() {
        super("REAR_CAMERA");
    }

    @Override
    public void execute() {
        // Without a rear camera the probe fails before any permission is asked for.
        if (!CameraUtils.hasCamera(getContext()))
            fail("HARDWARE_ABSENT");
        else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED)
            setState(new CameraResultState());
        else
            setState(new CameraPermissionTest());
    }
}
