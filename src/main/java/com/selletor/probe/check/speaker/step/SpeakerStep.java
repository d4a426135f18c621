/*
 * Step that moves its probe on to TtsStep once start() has been called and a probe has been
 * attached through check(), in either order. The pending flag records a start() that arrives
 * before any probe.
 */
package com.selletor.probe.check.speaker.step;

import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;

public class SpeakerStep implements Check {

    private Probe flow;
    private boolean pending;

    private void runSpeech() {
        flow.setState(new TtsStep());
    }

    // Defers the speech step until a probe has been attached.
    public void start() {
        if (flow == null) {
            pending = true;
        } else {
            runSpeech();
        }
    }

    @Override
    public void check(Probe probe) {
        flow = probe;
        if (pending) {
            runSpeech();
        }
    }
}
