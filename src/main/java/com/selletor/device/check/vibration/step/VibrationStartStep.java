/*
 * First step of the vibration probe. It checks whether VIBRATE is granted. If it is, the probe
 * moves straight to the confirm step, which waits for the Start tap; if not, it moves to the
 * permission step.
 */
package com.selletor.device.check.vibration.step;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;

/**
 * First vibration step, while the page shows "Start Test".
 */
public class VibrationStartStep implements Check {
    @Override
    public void check(Probe probe) {
        if (ContextCompat.checkSelfPermission(probe.getContext(), Manifest.permission.VIBRATE) ==
                PackageManager.PERMISSION_GRANTED)
            probe.setState(new VibrationConfirmStep());
        else
            probe.setState(new VibrationPermissionStep());
    }
}
