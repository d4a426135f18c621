/*
 * Handles the microphone check's permission step. Entering a MicPermissionDeniedTest state asks
 * for RECORD_AUDIO with request code 625, and the answer is written back to that state as its
 * result. Every other state is only stored in currentState.
 */
package com.selletor.device.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.selletor.probe.check.Check;
import com.selletor.diagnostics.mic.MicPermissionDeniedTest;

import selletor.testmydevice.R;

public class MicTestFragment extends ProgressTestFragment {

    public static MicTestFragment newInstance() {
        Bundle args = new Bundle();
        MicTestFragment f =  new MicTestFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected String getHardwareKey() {
        return "MIC";
    }

    /**
     * Last state that was entered. onStateLeft does not clear it, so a late permission answer is
     * matched only by type.
     */
    private Check currentState;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 625) {
            if (currentState instanceof MicPermissionDeniedTest) {
                // An empty grantResults array counts as not granted, so a current
                // MicPermissionDeniedTest always gets a result when the code-625 answer arrives.
                boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                ((MicPermissionDeniedTest) currentState).setResult(granted);
            }
        }
    }

    @Override
    protected void bindViews(ImageView icon, TextView title, TextView description) {
        icon.setImageResource(R.drawable.ic_mic_blue_36dp);
        title.setText(R.string.title_mic);
        description.setText(R.string.description_mic);
    }

    @Override
    public void onStateLeft(Check state) {
    }

    @Override
    public void onStateEntered(Check state) {
        this.currentState = state;
        if (state instanceof MicPermissionDeniedTest) {
            // When isDetached() is true, no permission request is sent from here.
            if (!isDetached()) {
                String[] permissions = new String[] {Manifest.permission.RECORD_AUDIO};
                requestPermissions(permissions, 625);
            }
        }
    }
}
