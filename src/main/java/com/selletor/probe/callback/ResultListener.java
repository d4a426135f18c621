/*
 * Callback contract notified when a Probe is attached to a TestRunner and again when it completes
 * with an Outcome.
 */
package com.selletor.probe.callback;

import com.selletor.diagnostics.TestRunner;
import com.selletor.probe.check.Probe;
import com.selletor.probe.model.Outcome;

public interface ResultListener {
    void onProbeAttached(TestRunner runner, Probe component);

    void onProbeCompleted(TestRunner runner, Probe component, Outcome outcome);
}
