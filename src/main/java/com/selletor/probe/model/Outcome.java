/*
 * Result of a probe, set only in the constructor. Probe.pass builds it with a null reason, and
 * Probe.fail with the given reason code.
 */
package com.selletor.probe.model;

public class Outcome {

    private boolean passed;
    private String reason;

    public Outcome(boolean passed, String reason) {
        this.passed = passed;
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public boolean isPassed() {
        return passed;
    }
}
