/*
 * Check step that collects entered digits. Once four have arrived, it compares them with the
 * expected list and passes or fails the probe attached through check(). Each expected digit only
 * needs to appear somewhere among the results, so order and repeats don't matter.
 */
package com.selletor.probe.check.speaker.step;

import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;
import com.selletor.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ResultCheckStep implements Check {

    private List<Integer> expected;
    private ArrayList<Integer> results = new ArrayList<>();
    private Probe flow;

    public ResultCheckStep(List<Integer> digits) {
        expected = digits;
    }

    private void verify() {
        boolean matched = true;
        for (int i = 0; i < expected.size(); i++) {
            LogUtil.log("Test", "" + expected.get(i));
            // This is a membership test. For example, expected [1,2,3] with results [3,1,2,9]
            // passes, and expected [5] with results [1,2,3,4] fails.
            if (!results.contains(expected.get(i))) {
                matched = false;
                break;
            }
        }

        if(matched) {
            LogUtil.log("Test", "TestPassed");
            flow.pass();
        } else {
            LogUtil.log("Test", "TestFailed");
            flow.fail("TEST_FAILED");
        }
    }

    // Verifies once four digits have been entered.
    public void addResult(int digit) {
        results.add(digit);
        if (results.size() == 4) {
            verify();
        }
    }

    @Override
    public void check(Probe probe) {
        flow = probe;
    }
}
