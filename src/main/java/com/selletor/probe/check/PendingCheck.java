/*
 * Runs performCheck only once start has been called and the probe is known, in either order.
 * pending is never cleared, so any later check call runs performCheck again.
 */
package com.selletor.probe.check;

public abstract class PendingCheck implements Check {
    private Probe probe;
    private boolean pending;

    public void start() {
        if (probe != null)
            performCheck(probe);
        else
            pending = true;
    }

    @Override
    public void check(Probe probe) {
        this.probe = probe;
        if (pending)
            performCheck(probe);
    }

    protected abstract void performCheck(Probe probe);
}
