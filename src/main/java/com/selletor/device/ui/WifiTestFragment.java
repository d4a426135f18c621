/*
 * Runs the Wi-Fi check on a progress screen, opening system screens that the current step needs. A
 * WifiToggleStep opens the Wi-Fi settings screen, and when that screen returns with code 478 the
 * toggle step is started if it is still current. A LocationPermissionStep requests coarse location
 * with code 635, and the grant is passed to the step as a boolean. The hardware icon and title are
 * set through bindViews.
 */
package com.selletor.device.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;
import com.selletor.probe.check.Check;
import com.selletor.probe.check.wifi.step.LocationPermissionStep;
import com.selletor.probe.check.wifi.step.WifiToggleStep;
import selletor.testmydevice.R;

public class WifiTestFragment extends ProgressTestFragment {

    /**
     * Latest entered step; both result callbacks act only when it is still the type that made the
     * request.
     */
    private Check state;

    public static WifiTestFragment newInstance() {
        // An empty arguments bundle is attached.
        Bundle args = new Bundle();

        WifiTestFragment fragment = new WifiTestFragment();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The result code is not checked, so any return from the settings screen starts the toggle
        // step.
        if(478 == requestCode){
            if(state instanceof WifiToggleStep) {
                ((WifiToggleStep)state).start();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 635){
            if(state instanceof LocationPermissionStep) {
                // An empty grant array counts as denied, so the step always gets a result for this
                // request code while it is current.
                boolean allowed = grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED;
                ((LocationPermissionStep)state).setResult(allowed);
            }
        }
    }

    @Override
    protected void bindViews(ImageView imgHardware, TextView txtHardwareName,
                             TextView txtTestInstruction) {
        imgHardware.setImageResource(R.drawable.ic_wifi_white_24dp);
        txtHardwareName.setText(R.string.title_wifi);
    }

    @Override
    protected String getHardwareKey() {
        return "WIFI";
    }

    @Override
    public void onStateLeft(Check state) {

    }

    @Override
    public void onStateEntered(Check state) {
        this.state = state;

        if(state instanceof WifiToggleStep){
            startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 478);
        } else if(state instanceof LocationPermissionStep){
            // When isDetached() is true, no request is made and setResult is not called from here.
            if(!isDetached()){
                String[] permissions = { Manifest.permission.ACCESS_COARSE_LOCATION };
                requestPermissions(permissions, 635);
            }
        }
    }

}
