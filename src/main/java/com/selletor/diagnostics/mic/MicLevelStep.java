/*
 * Runs the microphone level check for a probe and turns its boolean outcome into either a pass or
 * a "TEST_FAILED" failure on that probe.
 */
package com.selletor.diagnostics.mic;

import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;
import com.selletor.diagnostics.audio.AudioLevelCheck;

public class MicLevelStep implements Check
{
  private Probe testHost;

  @Override
  public void check(Probe host)
  {
    // Stored before the check starts, because the callback reads it when the delayed result
    // arrives.
    testHost = host;

    AudioLevelCheck.runLevelCheck(new LevelCallback(this));
  }

  public void onAudioLevelResult(boolean pass) {
    if(pass)
      testHost.pass();
    else
      testHost.fail("TEST_FAILED");
  }

  /**
   * Forwards the audio check's result to the owning step.
   */
  class LevelCallback implements AudioLevelCheck.Callback
  {
    final MicLevelStep outer;

    LevelCallback(MicLevelStep outer)
    {
      this.outer = outer;
    }

    @Override
    public void onResult(boolean result)
    {
      outer.onAudioLevelResult(result);

    }
  }
}
