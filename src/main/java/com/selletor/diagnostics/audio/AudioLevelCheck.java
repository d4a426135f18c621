package com.selletor.diagnostics.audio;

import android.os.Handler;

/**
 * Checks the amplitude of incoming audio
 */
public class AudioLevelCheck
{
  public interface Callback
  {
    void onResult(boolean result);
  }

  public static void runLevelCheck(final Callback callback) {
    final AudioRecorder recorder = new AudioRecorder();
    // The Handler binds to the calling thread's Looper, so this must be called on a thread that
    // has one.
    if(recorder.start())
    {
      // Sample the peak amplitude after two seconds of recording
      new Handler().postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          double amplitude = recorder.readPeakAmplitude();
          recorder.stop();
          // The peak must exceed 20: a peak of exactly 20 fails, and 21 passes.
          callback.onResult(amplitude > 20);
        }
      }, 2000);
    }
    else
    {
      // When recording cannot start, the callback runs at once with false instead of after the
      // delay.
      callback.onResult(false);
    }
  }

}
