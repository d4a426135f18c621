/*
 * Runs the vibration check screen and passes the user's input to the current vibration step. A
 * start step shows the pre-test panel with "Start Test", and an option step shows four answer
 * buttons with "Retry". A permission step triggers a runtime VIBRATE request, and the grant
 * reaches the saved permissionStep in onRequestPermissionsResult. Start/Retry confirms a
 * VibrationConfirmStep or otherwise restarts the probe. On finish the fragment removes itself from
 * the runner and the probe before passing the outcome to the executor.
 */
package com.selletor.device.ui;

import android.Manifest;
import android.animation.Animator;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.selletor.diagnostics.TestRunner;
import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;
import com.selletor.device.check.vibration.step.VibrationConfirmStep;
import com.selletor.device.check.vibration.step.VibrationDoneStep;
import com.selletor.device.check.vibration.step.VibrationOptionStep;
import com.selletor.device.check.vibration.step.VibrationPermissionStep;
import com.selletor.device.check.vibration.step.VibrationStartStep;
import com.selletor.probe.model.Outcome;
import selletor.testmydevice.R;

public class VibrationTestFragment extends BaseHardwareFragment
        implements Animator.AnimatorListener {

    /**
     * Two panels that showStartOrRetry toggles so that one is visible and the other gone;
     * linInputMode starts hidden from onCreateView.
     */
    private View linInputMode;
    private View linPreTest;
    private TextView startRetryButton;

    /**
     * Set in onHardwareRunning and cleared in onHardwareFinished; Skip and the restart fallback
     * act only while it is set.
     */
    private Probe hardware;
    /**
     * Latest entered step, read by the option and Start/Retry listeners to decide what a tap does.
     */
    private Check state;

    /**
     * Permission step waiting for a grant result. It is kept apart from state so the result still
     * reaches it if another step is entered meanwhile.
     */
    private VibrationPermissionStep permissionStep;

    /**
     * Option numbers 1 to 4 come from the four option listeners; they are dropped unless the
     * current step is a VibrationOptionStep.
     */
    private void notifyOption(int optionId){
        if(state instanceof VibrationOptionStep){
            ((VibrationOptionStep)state).selectOption(optionId);
        }
    }

    /**
     * Both branches make the button visible again, undoing the hide done after a confirm tap.
     */
    private void showStartOrRetry(boolean retry){
        startRetryButton.setVisibility(View.VISIBLE);
        if(retry) {
            startRetryButton.setText("Retry");
            linPreTest.setVisibility(View.GONE);
            linInputMode.setVisibility(View.VISIBLE);
        } else {
            startRetryButton.setText("Start Test");
            linInputMode.setVisibility(View.GONE);
            linPreTest.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After a confirm the button stays hidden until the next start or option step calls
     * showStartOrRetry. If the step is not a VibrationConfirmStep and no probe is set, the tap
     * does nothing.
     */
    class VibrationStartRetryListener implements View.OnClickListener{

        final VibrationTestFragment fragment;

        VibrationStartRetryListener(VibrationTestFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            if(fragment.state instanceof VibrationConfirmStep){
                ((VibrationConfirmStep)fragment.state).setConfirmed(true);
                fragment.startRetryButton.setVisibility(View.GONE);
            } else if(fragment.hardware != null){
                fragment.hardware.restart();
            }
        }
    }

    /**
     * The four option listener classes differ only in the number passed to notifyOption.
     */
    class VibrationOption1Listener implements View.OnClickListener{

        final VibrationTestFragment fragment;

        VibrationOption1Listener(VibrationTestFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            fragment.notifyOption(1);
        }
    }

    class VibrationOption2Listener implements View.OnClickListener{

        final VibrationTestFragment fragment;

        VibrationOption2Listener(VibrationTestFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            fragment.notifyOption(2);
        }
    }

    class VibrationOption3Listener implements View.OnClickListener{

        final VibrationTestFragment fragment;

        VibrationOption3Listener(VibrationTestFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            fragment.notifyOption(3);
        }
    }

    class VibrationOption4Listener implements View.OnClickListener{

        final VibrationTestFragment fragment;

        VibrationOption4Listener(VibrationTestFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            fragment.notifyOption(4);
        }
    }

    public static VibrationTestFragment newInstance() {
        return new VibrationTestFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.vibration_test, container, false);
        final TextView skipButton = view.findViewById(R.id.txtSkipTest);

        TextView option1Button = view.findViewById(R.id.txtOption1);
        TextView option2Button = view.findViewById(R.id.txtOption2);
        TextView option3Button = view.findViewById(R.id.txtOption3);
        TextView option4Button = view.findViewById(R.id.txtOption4);
        startRetryButton = view.findViewById(R.id.txtStartRetry);

        skipButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clickable is cleared before fail, so the skip is reported once. Setting
                        // hardware to null on finish makes later taps do nothing.
                        if(hardware != null){
                            skipButton.setClickable(false);
                            hardware.fail("SKIPPED");
                        }
                    }
                }
        );

        startRetryButton.setOnClickListener(new VibrationStartRetryListener(this));
        option1Button.setOnClickListener(new VibrationOption1Listener(this));
        option2Button.setOnClickListener(new VibrationOption2Listener(this));
        option3Button.setOnClickListener(new VibrationOption3Listener(this));
        option4Button.setOnClickListener(new VibrationOption4Listener(this));

        linInputMode = view.findViewById(R.id.linInputMode);
        linPreTest = view.findViewById(R.id.linPreTest);
        // The answer panel stays hidden until an option step is entered.
        linInputMode.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // 265 is the same request code passed to requestPermissions in onStateEntered; other codes
        // are ignored here.
        if (requestCode == 265) {
            // Only the first grant result is read, as one permission is requested. An empty result
            // array leaves permissionStep set and sends no result.
            if (grantResults.length > 0) {
                boolean allowed = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (permissionStep != null) {
                    permissionStep.setResult(allowed);
                }
                // Cleared after use, so a repeated result for the same request reaches no step.
                permissionStep = null;
            }
        }
    }

    @Override
    public void onHardwareRunning(TestRunner runner, Probe probe) {
        hardware = probe;
        runner.startCurrent();
    }

    @Override
    public void onHardwareFinished(TestRunner runner, Probe probe, Outcome outcome) {
        hardware = null;
        // The fragment unregisters from the runner and the probe before handing on the outcome.
        executor.getRunner().removeListener(this);
        probe.removeObserver(this);
        executor.perform(probe, outcome);
    }

    @Override
    protected String getHardwareKey() {
        return "VIBRATION";
    }

    @Override
    public void onStateLeft(Check state) {

    }

    @Override
    public void onStateEntered(Check state) {
        this.state = state;

        // The step is stored before the isAdded() check, so click handlers see it even when the view
        // is not updated.
        if(!isAdded()) return;

        // A VibrationDoneStep changes nothing on screen, and a VibrationConfirmStep is only
        // stored, which is what lets the next Start/Retry tap confirm it.
        if(state instanceof VibrationStartStep){
            showStartOrRetry(false);
        } else if(state instanceof VibrationOptionStep){
            showStartOrRetry(true);
        } else if(state instanceof VibrationDoneStep) {

        } else  if(state instanceof VibrationPermissionStep){
            // Saved before the request so the result callback has a step to report to.
            permissionStep = (VibrationPermissionStep) state;

            // When isDetached() is true, no request is made and setResult is not called from here.
            if(!isDetached()) {
                requestPermissions(new String[]{Manifest.permission.VIBRATE}, 265);
            }
        }
    }

    /**
     * The animator callbacks have empty bodies, so animation events change nothing here.
     */
    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {

    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
