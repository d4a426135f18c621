/*
 * Probe named "PROXIMITY_SENSOR" whose execution starts with the hardware feature check, before
 * any sensor is read.
 */
package com.selletor.diagnostics.proximity.test;

import com.selletor.probe.check.Probe;

public class ProximitySensorTest
  extends Probe
{
  public ProximitySensorTest()
  {
    super("PROXIMITY_SENSOR");
  }

  @Override
  public void execute()
  {
    setState(new ProximitySensorStep());
  }

}
