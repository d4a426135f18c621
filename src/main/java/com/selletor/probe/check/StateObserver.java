/*
 * Probe.setState calls onStateLeft for the outgoing state, then onStateEntered for the new one.
 */
package com.selletor.probe.check;

public interface StateObserver {
    void onStateLeft(Check state);

    void onStateEntered(Check state);
}
