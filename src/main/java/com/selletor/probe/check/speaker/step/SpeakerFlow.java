/*
 * Probe labelled SPEAKER whose execute() sets SpeakerStep as its first state.
 */
package com.selletor.probe.check.speaker.step;

import com.selletor.probe.check.Probe;

public class SpeakerFlow extends Probe {

    public SpeakerFlow() {
        super("SPEAKER");
    }

    @Override
    public void execute() {
        setState(new SpeakerStep());
    }
}
