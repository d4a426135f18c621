/*
 * Runs the proximity sensor check and reports its outcome to the hosting ProbeExecutor.
 * onHardwareRunning keeps the probe and starts the runner's current test. A ProximityWaiter state
 * starts waiting, and a ProximitySkippedTest state posts a dialog that offers to fail or retry.
 * The dialog's onRetry and onSkip answers become the skipped test's result, while the skip text
 * fails the probe directly. onHardwareFinished stops the waiter and any pending posts, clears the
 * probe and forwards the outcome through executor.
 */
package com.selletor.device.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selletor.diagnostics.TestRunner;
import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;
import com.selletor.diagnostics.proximity.test.ProximitySkippedTest;
import com.selletor.diagnostics.proximity.test.ProximityWaiter;
import com.selletor.dialog.ConfirmDialogFragment;
import com.selletor.probe.model.Outcome;

import selletor.testmydevice.R;

public class ProximityTestFragment extends BaseHardwareFragment
        implements ConfirmDialogFragment.DialogCallback {

    public static ProximityTestFragment newInstance() {
        return new ProximityTestFragment();
    }

    /**
     * Offers to fail or retry a test that is taking long. Posted when ProximitySkippedTest is
     * entered. Shown only while isResumed() is true.
     */
    private class TimeoutRunnable implements Runnable {
        final ProximityTestFragment owner;
        TimeoutRunnable(ProximityTestFragment owner) {
            this.owner = owner;
        }
        @Override
        public void run() {
            // getParentFragment() here is the enclosing fragment's. That fragment is the same
            // instance as owner, because timeoutRunnable is built with this.
            if (owner.isResumed()) {
                ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance("Struggling with this test?",
                        "We noticed that this test is taking more time, do you want us to consider this test as failed or do you want to retry ?");
                dialog.setTargetFragment(owner, 0);
                Fragment callbackHost = owner;
                // The dialog is shown through getParentFragment()'s getChildFragmentManager() when
                // getParentFragment() is non-null, otherwise through the owner's.
                if (getParentFragment() != null) {
                    callbackHost = getParentFragment();
                }
                dialog.show(callbackHost.getChildFragmentManager(), "ContinueDialog");
            }
        }
    };

    private Probe hardware;
    private Check currentState;
    private ProximityWaiter proximityState;
    private Handler handler;
    /**
     * There is one runnable per fragment, so removeCallbacksAndMessages in onHardwareFinished also
     * cancels it if it has not run yet.
     */
    private Runnable timeoutRunnable = new TimeoutRunnable(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View root = inflater.inflate(R.layout.content_fk_proximity, container, false);

        final TextView skipText = root.findViewById(R.id.txtSkipTest);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when no probe is running. Clickable is turned off before
                // fail, so a second tap cannot fail the same probe again.
                if (hardware != null) {
                    skipText.setClickable(false);
                    hardware.fail("SKIPPED");
                }
            }
        });

        return root;
    }

    @Override
    public void onStateLeft(Check state) {}

    @Override
    public void onHardwareRunning(TestRunner runner, Probe hardware) {
        this.hardware = hardware;

        runner.startCurrent();
    }

    @Override
    public void onHardwareFinished(TestRunner runner, Probe hardware, Outcome outcome) {
        // The probe is cleared so later skip taps do nothing. The waiter and the pending dialog
        // runnable are stopped before the result goes on.
        this.hardware = null;
        if (proximityState != null) {
            proximityState.stopWaiting();
        }

        if (handler != null) {
            // Passing null removes every pending post on this handler, timeoutRunnable included.
            handler.removeCallbacksAndMessages(null);
        }

        executor.perform(hardware, outcome);
    }

    @Override
    public void onStateEntered(Check state) {
        this.currentState = state;
        if (state instanceof ProximityWaiter) {
            proximityState = (ProximityWaiter) state;
            // Waiting starts only while isAdded() is true. onStop stops it.
            if (isAdded()) {
                proximityState.startWaiting();
            }
        } else if (state instanceof ProximitySkippedTest) {
            handler = new Handler(Looper.getMainLooper());
            // Posted with no delay, so the dialog appears on the next turn of the main looper, and
            // only if the fragment is resumed by then. A new Handler is created on each entry into
            // this state.
            handler.post(timeoutRunnable);
        }
    }

    @Override
    protected String getHardwareKey() {
        return "PROXIMITY_SENSOR";
    }

    @Override
    public void onRetry() {
        // Retry gives a true result and skip gives false. Either answer is ignored unless the
        // skipped test is the current state.
        if (currentState instanceof ProximitySkippedTest) {
            ((ProximitySkippedTest) currentState).setResult(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onSkip() {
        if (currentState instanceof ProximitySkippedTest) {
            ((ProximitySkippedTest) currentState).setResult(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only waiting is stopped here. The waiter reference is kept, and waiting starts again
        // only when a ProximityWaiter state is entered.
        if (proximityState != null) {
            proximityState.stopWaiting();
        }
    }
}
