/*
 * Passes the probe once both volume buttons have been reported pressed, in either order. check
 * must have recorded the probe before the second button arrives, since the pass goes through it.
 */
package com.selletor.diagnostics.volume;

import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;

public class VolumeButtonStep implements Check
{
  private Probe host;
  private boolean volumeDownPressed;
  private boolean volumeUpPressed;

  // Passes once both buttons have been pressed
  private void checkBothPressed() {
    // The flags are never cleared, so once both are set each further press calls pass again.
    if(volumeDownPressed && volumeUpPressed)
      host.pass();
  }

  public void onVolumeUpPressed()
  {
    volumeUpPressed = true;
    checkBothPressed();
  }

  @Override
  public void check(Probe host)
  {
    this.host = host;
  }

  public void onVolumeDownPressed()
  {
    volumeDownPressed = true;
    checkBothPressed();
  }

}
