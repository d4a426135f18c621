/*
 * Speaks four distinct random digits through the text-to-speech engine and keeps them readable
 * through getDigits. setProgressListener starts the engine. The engine's readiness callback,
 * onReady, then generates and speaks the digits, but only when initialization succeeded. Until
 * then getDigits returns null.
 */
package com.selletor.diagnostics.speech;

import android.content.Context;
import android.speech.tts.UtteranceProgressListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SpeakerTest implements TtsEngine.TtsCallback {

    // generate 4 distinct random digits in the range [1,8] and speak them out

    private List<Integer> digits;
    private TtsEngine engine  = new TtsEngine(this);
    private boolean speakResult;
    private Context context;

    public SpeakerTest(Context context) {
        this.context = context;
    }

    private void speakDigits() {
        // After a failed initialization nothing is generated or spoken, and digits stays null.
        if(!speakResult) return;

        generateDigits();

        StringBuilder digitSb = new StringBuilder();

        // Digits are joined with spaces; for example 3, 7, 1, 5 becomes "3 7 1 5 " with a trailing
        // space.
        for (int i = 0; i < digits.size(); i++) {
            digitSb.append(digits.get(i));
            digitSb.append(" ");
        }

        engine.speak(digitSb.toString());

    }

    private void generateDigits() {
        List<Integer> digits = new ArrayList<>();
        Random rand = new Random();
        // nextInt(8) + 1 yields 1 to 8; duplicates are dropped and drawing repeats until four
        // distinct digits are collected.
        do {
            int digit = rand.nextInt(8) + 1;
            if (!digits.contains(digit))
                digits.add(digit);
        } while (digits.size() < 4);

        this.digits = digits;
    }

    public List<Integer> getDigits() {
        return this.digits;
    }

    public void setProgressListener(UtteranceProgressListener listener) {
        // The engine is created here, so this must be called before anything can be spoken. The
        // listener is attached right after, once the engine object exists.
        engine.init(context);
        engine.setListener(listener);
    }

    @Override
    public void onReady(boolean status) {
        speakResult = status;
        speakDigits();
    }

    public void shutdown() {
        if(engine != null)
            engine.shutdown();
    }
}
