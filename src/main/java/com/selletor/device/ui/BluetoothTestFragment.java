/*
 * Drives the Bluetooth probe's interactive sub-states while the inherited progress bar runs.
 * onStateEntered records each sub-state and then either asks for the BLUETOOTH permission or asks
 * to turn Bluetooth on. The answers come back through onRequestPermissionsResult and
 * onActivityResult, which pass them to the sub-state recorded last. If the enable request cannot
 * be sent, the enable check runs at once instead.
 */
package com.selletor.device.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selletor.probe.check.Check;
import com.selletor.probe.check.bluetooth.BluetoothEnableCheck;
import com.selletor.probe.check.bluetooth.BluetoothPermissionRequest;
import com.selletor.probe.check.bluetooth.util.BluetoothUtils;
import com.selletor.utils.LogUtil;

import selletor.testmydevice.R;

public class BluetoothTestFragment extends ProgressTestFragment {

    /**
     * The sub-state entered last. The result callbacks act on it only while it is still of the
     * matching type.
     */
    private Check subState;

    public static BluetoothTestFragment newInstance() {
        return new BluetoothTestFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.log("BLUETOOTH", "OnActivityResult: " + requestCode);

        // The permission request below uses the same code. The result is applied only if the
        // enable check is still current.
        if (requestCode == BluetoothUtils.REQUEST_ENABLE_BLUETOOTH) {
            if (subState instanceof BluetoothEnableCheck) {
                ((BluetoothEnableCheck) subState).checkEnabled();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        LogUtil.log("BLUETOOTH", "OnRequestPermission: " + requestCode);

        // The request code is not checked here, so any permission result is searched for the
        // BLUETOOTH entry.
        handlePermissionResult(permissions, grantResults);
    }

    private void handlePermissionResult(String[] permissions, int[] results) {
        LogUtil.log("BLUETOOTH", "Permission");
        int index = -1;
        if (permissions != null) {
            for (int i = 0; i < permissions.length; i++) {
                // Matching ignores case, and the first match wins.
                if (permissions[i].equalsIgnoreCase(Manifest.permission.BLUETOOTH)) {
                    index = i;
                    break;
                }
            }

            // results is read at the same index as permissions, so the two arrays must line up. A
            // null permissions array or a missing BLUETOOTH entry sets no result.
            if (index >= 0 && subState instanceof BluetoothPermissionRequest) {
                ((BluetoothPermissionRequest) subState).setResult(results[index] == PackageManager.PERMISSION_GRANTED);
            }
        }
    }

    @Override
    protected void bindViews(ImageView hardwareIcon, TextView title, TextView description) {
        LogUtil.log("BLUETOOTH", "SetUpView");
        hardwareIcon.setImageResource(R.drawable.ic_bluetooth_white_24dp);
        title.setText(R.string.title_bluetooth);
        description.setText(R.string.description_bluetooth);
    }

    @Override
    public void onStateLeft(Check subState) {
        LogUtil.log("BLUETOOTH", "OnSubStateFinished: " + subState.toString());
    }

    @Override
    public void onStateEntered(Check subState) {
        // Stored before the type checks, so later results reach the current sub-state whatever its
        // type.
        this.subState = subState;
        LogUtil.log("BLUETOOTH", "OnSubStatePre: Init");

        if (subState instanceof BluetoothPermissionRequest) {
            LogUtil.log("BLUETOOTH", "OnSubStatePre: Init-Instance");
            // The request is sent only while isDetached() returns false. Otherwise the
            // permission check gets no result from here.
            if (!isDetached()) {
                LogUtil.log("BLUETOOTH", "OnSubStatePre: Not-Destroyed");
                requestPermissions(new String[] {Manifest.permission.BLUETOOTH}, 6216);
            } else {
                LogUtil.log("BLUETOOTH", "OnSubStatePre: Yes-Destroyed");
            }
        } else if (subState instanceof BluetoothEnableCheck) {
            // When requestEnable returns false, the enable state is checked right away instead of
            // waiting for onActivityResult.
            if (!BluetoothUtils.requestEnable(BluetoothTestFragment.this)) {
                LogUtil.log("BLUETOOTH", "OnSubStatePre: End");
                ((BluetoothEnableCheck) subState).checkEnabled();
            }
        }
    }

    @Override
    protected String getHardwareKey() {
        // BaseHardwareFragment compares this with Probe.getName() to pick this screen's probe.
        return "BLUETOOTH";
    }
}
