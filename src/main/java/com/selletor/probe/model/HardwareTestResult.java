package com.selletor.probe.model;

import java.util.Map;

/**
 * One finished probe as TestRunner records it: the probe's name, its outcome and its properties.
 */
public class HardwareTestResult {

    private String testName;
    private Outcome outcome;
    private Map<String, String> data;

    public HardwareTestResult(String testName, Outcome outcome, Map<String, String> data) {
        this.testName = testName;
        this.outcome = outcome;
        this.data = data;
    }

    public String getTestName() {
        return testName;
    }

    public Outcome getOutcome() {
        return outcome;
    }

    public Map<String, String> getData() {
        return data;
    }
}
