/*
 * Step that creates a SpeakerTest for the probe's context when check() runs, then registers a
 * listener for its utterance progress. When speech finishes, the speaker is shut down and the
 * probe moves to ResultCheckStep with the digits SpeakerTest supplies. When speech fails, the
 * speaker is shut down and the probe fails.
 */
package com.selletor.probe.check.speaker.step;

import android.speech.tts.UtteranceProgressListener;

import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;
import com.selletor.diagnostics.speech.SpeakerTest;

public class TtsStep implements Check {

    private Probe flow;
    private SpeakerTest tts;

    public void speak() {
        tts.setProgressListener(new TtsListener(this));
    }

    @Override
    public void check(Probe probe) {
        flow = probe;
        tts = new SpeakerTest(probe.getContext());
        speak();
    }

    public void stop() {
        if (tts != null) {
            tts.shutdown();
        }
    }

    class TtsListener extends UtteranceProgressListener {

        final TtsStep step;

        TtsListener(TtsStep step) {
            this.step = step;
        }

        @Override
        public void onStart(String s) {
        }

        @Override
        public void onDone(String s) {
            // The speaker is stopped first, so it is released before the next step takes over.
            step.stop();
            step.flow.setState(new ResultCheckStep(step.tts.getDigits()));
        }

        @Override
        public void onError(String s) {
            step.stop();
            step.flow.fail("TEST_FAILED");
        }
    }
}
