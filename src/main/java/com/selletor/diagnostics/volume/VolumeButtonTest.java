/*
 * Probe named "VOLUME_BUTTON" that starts with the step waiting for both volume buttons.
 */
package com.selletor.diagnostics.volume;

import com.selletor.probe.check.Probe;

public class VolumeButtonTest extends Probe
{

  public VolumeButtonTest()
  {
    super("VOLUME_BUTTON");
  }

  @Override
  public void execute()
  {
    setState(new VolumeButtonStep());

  }

}
