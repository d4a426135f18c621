/*
 * Receiver for HardwareTestResult values, taken one at a time or as a list.
 */
package com.selletor.probe.model;

import java.util.List;

public interface ResultSink {
    void accept(HardwareTestResult result);

    void acceptAll(List<HardwareTestResult> results);
}
