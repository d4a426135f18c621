/*
 * Check state that turns one boolean into a pass or fail, whichever of the probe and the result
 * arrives first. If setResult runs before check, the value waits in pendingResult and check
 * replays it, so an early result is not lost.
 */
package com.selletor.probe.check;

public abstract class BooleanCheck implements Check {
    private Probe probe;
    private Boolean pendingResult;

    private void dispatchResult(boolean r) {
        if (r)
            pass(probe);
        else
            fail(probe);
    }

    @Override
    public void check(Probe probe) {
        this.probe = probe;

        if (pendingResult != null)
            dispatchResult(this.pendingResult);
    }

    public void setResult(boolean result) {
        if (probe != null)
            dispatchResult(result);
        else
            pendingResult = result;
    }

    protected void fail(Probe probe) {
        probe.fail("TEST_FAILED");
    }

    protected abstract void pass(Probe probe);
}
