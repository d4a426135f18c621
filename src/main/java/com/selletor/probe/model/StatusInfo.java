/*
 * Serializable counterpart of Outcome with the same pass flag and reason pair; TestReport keeps
 * one as its status.
 */
package com.selletor.probe.model;

import java.io.Serializable;

public class StatusInfo implements Serializable {
    private boolean passed;
    private String reason;

    public StatusInfo(boolean passed, String reason) {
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
