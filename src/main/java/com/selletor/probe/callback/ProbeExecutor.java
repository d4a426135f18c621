/*
 * Callback contract for running a Probe against an Outcome and exposing the TestRunner behind it.
 */
package com.selletor.probe.callback;

import com.selletor.diagnostics.TestRunner;
import com.selletor.probe.check.Probe;
import com.selletor.probe.model.Outcome;

public interface ProbeExecutor {
    void perform(Probe testable, Outcome result);

    TestRunner getRunner();
}
