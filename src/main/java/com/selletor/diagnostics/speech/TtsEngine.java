/*
 * Wraps Android TextToSpeech. init creates the engine, and InitListener later sets US English,
 * records whether it is usable and reports that to the TtsCallback. speak queues an utterance with
 * a fixed id, and shutdown stops and releases the engine. ready is null before initialization
 * completes and after shutdown, false on failure, and true when speech may be queued.
 */
package com.selletor.diagnostics.speech;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Locale;

public class TtsEngine {
    private TextToSpeech textToSpeech;
    private Boolean ready;
    private TtsCallback callback;

    public TtsEngine(TtsCallback callback) {
        this.callback = callback;
    }

    public void init(Context context) {
        textToSpeech = new TextToSpeech(context, new InitListener(this));
    }

    private void onInitialized() {}
    private void onInitFailed() {}

    public void setListener(UtteranceProgressListener listener)
    {
        // The TextToSpeech object exists as soon as init returns, even before onInit, so listeners
        // can be attached right away.
        if(textToSpeech == null)
            throw new IllegalStateException("Call Initialize first");

        textToSpeech.setOnUtteranceProgressListener(listener);
    }

    public void shutdown() {
        if(textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            // Resetting to null makes a later speak throw "Call initialize first".
            ready = null;
        }
    }

    class InitListener implements TextToSpeech.OnInitListener
    {
        final TtsEngine owner;

        InitListener(TtsEngine owner)
        {
            this.owner = owner;
        }

        @Override
        public void onInit(int status)
        {
            if(status == TextToSpeech.SUCCESS) {
                // Missing voice data or an unsupported locale counts as failure, so speak will
                // throw instead of speaking.
                int languageStatus = owner.textToSpeech.setLanguage(Locale.US);

                if (languageStatus == TextToSpeech.LANG_MISSING_DATA
                    || languageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    owner.ready = false;
                    owner.onInitFailed();
                }
                else
                {
                    owner.ready = true;
                    owner.onInitialized();
                }
            }
            else
                owner.ready = false;
            // Called for success and failure alike, with ready already set, so unboxing it here
            // never meets null.
            owner.callback.onReady(owner.ready);
        }
    }


    public void speak(String digitString) {
        if(ready == null)
            throw new IllegalStateException("Call initialize first");
        if(!ready)
            throw new IllegalStateException("TTS initialization error. Can't run!");

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bundle bundle = new Bundle();
            // QUEUE_FLUSH drops anything still queued; the utterance id lets the progress listener
            // identify this speech.
            textToSpeech.speak(digitString, TextToSpeech.QUEUE_FLUSH, bundle, "speaker test");
        }else
        {
            // Before Lollipop the utterance id goes in a parameter map; the progress listener gets
            // callbacks only for utterances that carry an id.
            HashMap<String, String> params = new HashMap<>();
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "speaker test");
            textToSpeech.speak(digitString, TextToSpeech.QUEUE_FLUSH, params);
        }
    }

    public interface TtsCallback
    {
        void onReady(boolean status);
    }
}
