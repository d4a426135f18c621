/*
 * Creates a new proximity sensor reader for the probe's context and hands it to a waiting step, so
 * each attempt listens with its own reader.
 */
package com.selletor.diagnostics.proximity.test;

import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;
import com.selletor.diagnostics.proximity.sensor.ProximitySensorReader;

public class ProximityStep
  implements Check
{
  @Override
  public void check(Probe host)
  {
    ProximitySensorReader reader = new ProximitySensorReader(host.getContext());
    host.setState(new ProximityWaiter(reader));
  }
}
