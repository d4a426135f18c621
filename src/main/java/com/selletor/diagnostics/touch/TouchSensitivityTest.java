/*
 * Probe named "TOUCH_SENSITIVITY" that goes straight to its pass-or-fail outcome step.
 */
package com.selletor.diagnostics.touch;

import com.selletor.probe.check.Probe;

public class TouchSensitivityTest extends Probe
{

  public TouchSensitivityTest()
  {
    super("TOUCH_SENSITIVITY");
  }

  @Override
  public void execute()
  {
    setState(new TouchSensitivityFailedTest());
  }

}
