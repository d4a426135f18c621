/*
 * First proximity step: devices that declare the proximity sensor feature go on to the sensor
 * wait, and others fail at once with "HARDWARE_ABSENT".
 */
package com.selletor.diagnostics.proximity.test;

import android.content.pm.PackageManager;

import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;

class ProximitySensorStep
  implements Check
{
  @Override
  public void check(Probe host)
  {
    PackageManager packageManager = host.getContext().getPackageManager();

    if(packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY))
      host.setState(new ProximityStep());
    else
      host.fail("HARDWARE_ABSENT");
  }
}
