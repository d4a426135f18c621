/*
 * One state of a Probe; Probe.setState calls check with the owning probe as the state is entered.
 */
package com.selletor.probe.check;

public interface Check {
    void check(Probe probe);
}
