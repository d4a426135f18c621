/*
 * Runs the GPS check's interactive steps, switching on the Check state passed to onStateEntered.
 * Permission, location and settings states pause the progress animation and each send a request
 * with its own code (624, 751 or 832). The answers come back through onRequestPermissionsResult or
 * onActivityResult, which look at currentTest and move the matching state forward. If no state is
 * current when a location or settings result arrives, a disabled-GPS failure goes straight to
 * MansetaService. Ready and timed states start the animation, and a timed state's timer is stopped
 * both when that state is left and in onStop.
 */
package com.selletor.device.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.selletor.probe.check.Check;
import com.selletor.device.check.gps.helper.PermissionHelper;
import com.selletor.device.check.gps.state.LocationTestState;
import com.selletor.device.check.gps.state.PermissionTestState;
import com.selletor.device.check.gps.state.ReadyTestState;
import com.selletor.device.check.gps.state.SettingsTestState;
import com.selletor.device.check.gps.state.TimedTestState;
import com.selletor.manseta.psar442v.MansetaService;

import selletor.testmydevice.R;

public class GpsTestFragment extends ProgressTestFragment {

    public static GpsTestFragment newInstance() {
        Bundle args = new Bundle();
        GpsTestFragment fragment = new GpsTestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getHardwareKey() {
        return "GPS";
    }

    /**
     * Last state passed to onStateEntered and null before the first one. onStateLeft does not
     * clear it, so the result callbacks match it only by type.
     */
    private Check currentTest;

    /**
     * Reports GPS to MansetaService as failed with reason "HARDWARE_DISABLED", never as passed.
     * Nothing is sent when getContext() is null.
     */
    private void reportGpsDisabled() {
        if (getContext() != null) {
            Intent mansetaStatusService = new Intent(getContext(), MansetaService.class);
            mansetaStatusService.putExtra("hardware_type", "GPS");
            mansetaStatusService.putExtra("test_status", false);
            mansetaStatusService.putExtra("failure_reason", "HARDWARE_DISABLED");
            getContext().startService(mansetaStatusService);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 832 and 751 are the ones passed to PermissionHelper.requestPermissionIfNeeded in
        // onStateEntered. A result for a state that is no longer current is dropped, and only a
        // null currentTest reports the failure.
        switch (requestCode) {
            case 832:
                if (currentTest instanceof SettingsTestState) {
                    ((SettingsTestState) currentTest).proceed();
                } else if (currentTest == null) {
                    reportGpsDisabled();
                }
                break;
            case 751:
                // Without a context the result is ignored
                if (getContext() != null) {
                    if (currentTest instanceof LocationTestState) {
                        ((LocationTestState) currentTest).proceed();
                    } else if (currentTest == null) {
                        reportGpsDisabled();
                    }
                }
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 624:
                // An empty grantResults array leaves the permission state without a result.
                // Otherwise only the first entry is read, because a single permission was
                // requested.
                if (grantResults.length > 0) {
                    if (currentTest instanceof PermissionTestState) {
                        ((PermissionTestState) currentTest).setResult(grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    }
                }
                break;
        }
    }

    @Override
    protected void bindViews(ImageView icon, TextView title, TextView description) {
        icon.setImageResource(R.drawable.ic_location_on_white_24dp);
        title.setText(R.string.title_gps);
        description.setText(R.string.description_gps);
    }

    @Override
    public void onStateLeft(Check state) {
        if (state instanceof TimedTestState) {
            ((TimedTestState) state).stopTimer();
        }

        // These three states paused the animation when they were entered, so leaving any of them
        // resumes it.
        if (state instanceof PermissionTestState
                || state instanceof LocationTestState
                || state instanceof SettingsTestState) {
            resumeAnimation();
        }
    }

    @Override
    public void onStateEntered(Check state) {
        // Stored before anything else so results arriving later in the onActivityResult and
        // onRequestPermissionsResult callbacks reach this state.
        currentTest = state;

        if (state instanceof PermissionTestState) {
            pauseAnimation();
            if (!isDetached()) {
                String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

                requestPermissions(permissions, 624);
            }
        } else if (state instanceof LocationTestState) {
            pauseAnimation();
            // When requestPermissionIfNeeded returns false, nothing is pending, so the state moves
            // on at once instead of waiting for onActivityResult.
            if (!PermissionHelper.requestPermissionIfNeeded(this, 751)) {
                ((LocationTestState) state).proceed();
            }
        } else if (state instanceof SettingsTestState) {
            pauseAnimation();
            if (!PermissionHelper.requestPermissionIfNeeded(this, 832)){
                ((SettingsTestState) state).proceed();
            }
        } else if (state instanceof ReadyTestState) {
            startAnimation(this);
        } else if (state instanceof TimedTestState) {
            ((TimedTestState) state).startTimer();
            // The timer and the timed animation start together. onStateLeft and onStop both stop
            // the timer.
            startAnimation(this, 10000);
        }
    }

    @Override
    public void onStop() {
        if (currentTest instanceof TimedTestState) {
            ((TimedTestState) currentTest).stopTimer();
        }
        super.onStop();
    }

    @Override
    protected boolean shouldStartAnimation() {
        // Returns false, so in this fragment the animation is started from onStateEntered, for
        // ReadyTestState and TimedTestState.
        return false;
    }
}
