/*
 * Runs the touch sensitivity check by opening TouchScreenActivity for a result and turning that
 * result into the current state's outcome. The start text launches the activity with code 728, and
 * onActivityResult treats RESULT_OK as a pass. The result goes to a TouchSensitivityFailedTest
 * state, or, when no state has been entered, straight to MansetaService. onHardwareRunning keeps
 * the probe so the skip text can fail it, and onHardwareFinished clears it and hands the outcome
 * to executor.
 */
package com.selletor.device.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selletor.diagnostics.TestRunner;
import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;
import com.selletor.diagnostics.touch.TouchSensitivityFailedTest;
import com.selletor.probe.model.Outcome;
import com.selletor.manseta.activity.TouchScreenActivity;
import com.selletor.manseta.psar442v.MansetaService;

import selletor.testmydevice.R;

/**
 * Touch input verification fragment.
 * Launches TouchScreenActivity to capture user touch events on the device screen.
 */
public class TouchTestFragment extends BaseHardwareFragment {

    /**
     * Factory method to create a new instance.
     *
     * @return A new TouchTestFragment.
     */
    public static TouchTestFragment newInstance() {
        return new TouchTestFragment();
    }

    private Probe hardware;
    private Check currentState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_fk_touch, container, false);

        final View skipText = view.findViewById(R.id.txtSkipTest);
        final View startText = view.findViewById(R.id.txtStart);

        // Start opens TouchScreenActivity with code 728. The result returns in
        // onActivityResult(int, int, Intent).
        startText.setOnClickListener(new StartClickListener(this));
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The skip tap works only while a probe is running, and it disables itself so the
                // probe is failed once.
                if (hardware != null) {
                    skipText.setClickable(false);
                    hardware.fail("SKIPPED");
                }
            }
        });

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 728:
                // Any resultCode other than RESULT_OK, including a cancelled activity, counts as a
                // failure.
                if (currentState != null) {
                    setTouchState(resultCode == Activity.RESULT_OK);
                } else if (getContext() != null) {
                    Intent sendStatus = new Intent(getContext(), MansetaService.class);
                    sendStatus.putExtra("hardware_type",
                            "TOUCH_SENSITIVITY");
                    sendStatus.putExtra("test_status",
                            resultCode == Activity.RESULT_OK);
                    getContext().startService(sendStatus);
                }
                break;
        }
    }

    @Override
    public void onStateLeft(Check state) {}

    @Override
    protected void onHardwareRunning(TestRunner runner, Probe hardware) {
        this.hardware = hardware;
        runner.startCurrent();
    }

    @Override
    protected void onHardwareFinished(TestRunner runner, Probe hardware, Outcome outcome) {
        // Cleared before forwarding, so a skip tap after the test has ended does nothing. The
        // parameter, not the field, is passed on.
        this.hardware = null;
        executor.perform(hardware, outcome);
    }

    @Override
    public void onStateEntered(Check state) {
        // onStateLeft does not clear this. setTouchState checks its type, so a result that arrives
        // while another state is current is dropped.
        this.currentState = state;
    }

    @Override
    protected String getHardwareKey() {
        return "TOUCH_SENSITIVITY";
    }

    private void setTouchState(boolean passed) {
        if (currentState instanceof TouchSensitivityFailedTest) {
            ((TouchSensitivityFailedTest)currentState).setResult(passed);
        }
    }

    /**
     * A static class that reaches the fragment only through its owner field.
     */
    static class StartClickListener implements View.OnClickListener {
        final TouchTestFragment owner;
        StartClickListener(TouchTestFragment owner) {
            this.owner = owner;
        }
        @Override
        public void onClick(View v) {
            // Nothing is launched when getContext() is null.
            if (owner.getContext() == null) return;
            Intent intent = new Intent(owner.getContext(), TouchScreenActivity.class);
            owner.startActivityForResult(intent, 728);
        }
    };
}
