package com.selletor.device.ui;

import android.os.Bundle;
import android.view.View;

import com.selletor.diagnostics.TestRunner;
import com.selletor.probe.model.Outcome;
import com.selletor.probe.check.Probe;
import com.selletor.utils.LogUtil;

/**
 * Filters runner events down to the one probe whose name equals getHardwareKey().
 */
public abstract class BaseHardwareFragment extends AbstractTestFragment {

    /**
     * True from the moment this fragment's probe is attached until it completes. It keeps
     * onStart from starting the same run twice.
     */
    private boolean pending;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onProbeAttached(TestRunner runner, Probe hardware) {
        // The key must equal the probe's getName() exactly, or no event ever reaches this
        // fragment.
        if (getHardwareKey().equals(hardware.getName())) {
            pending = true;
            onHardwareRunning(runner, hardware);
        }
    }

    @Override
    public void onProbeCompleted(TestRunner runner, Probe hardware, Outcome outcome) {
        LogUtil.log("Hardware", getHardwareKey() + " vs " + hardware.getName());
        if (getHardwareKey().equals(hardware.getName())) {
            pending = false;
            // The observer is dropped before the finish handling, so later events from this probe
            // are not delivered here.
            hardware.removeObserver(this);
            onHardwareFinished(runner, hardware, outcome);
        }
    }

    protected abstract void onHardwareRunning(TestRunner runner, Probe hardware);

    protected abstract void onHardwareFinished(TestRunner runner, Probe hardware, Outcome outcome);

    protected abstract String getHardwareKey();

    /**
     * Registers with the probe and the runner, then catches up on a run that was attached before
     * this registration.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (executor.getRunner() != null) {
            TestRunner runner = executor.getRunner();

            Probe hw = runner.findComponent(getHardwareKey());
            if (hw != null)
                hw.addObserver(this);

            runner.addListener(this);

            // Pick up a test of this hardware that is already waiting to run
            if (!pending) {
                if (runner.getCurrentComponent() != null
                        && getHardwareKey().equals(runner.getCurrentComponent().getName())
                        && runner.getState() == TestRunner.State.WAITING) {
                    onProbeAttached(runner, runner.getCurrentComponent());
                }
            }
        }
    }

    @Override
    public void onStop() {
        // Unhooks from the probe and removes this fragment from the runner's listeners before the
        // superclass step runs.
        if (executor.getRunner() != null) {
            Probe hw = executor.getRunner().findComponent(getHardwareKey());
            if (hw != null)
                hw.removeObserver(this);
            executor.getRunner().removeListener(BaseHardwareFragment.this);
        }

        super.onStop();
    }
}
