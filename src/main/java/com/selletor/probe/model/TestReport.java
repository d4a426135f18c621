/*
 * Serializable report pairing a StatusInfo status with a message. Both fields start null and are
 * filled only through their setters, so the getters can return null before then.
 */
package com.selletor.probe.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TestReport implements Serializable {

    private StatusInfo status;
    private String message;

    public String getMessage() {
        return message;
    }

    public void setStatus(StatusInfo status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReporters(ArrayList<Reporter> reporters) {

    }

    public StatusInfo getStatus() {
        return status;
    }
}
