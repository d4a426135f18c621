/*
 * Outcome step for touch sensitivity: passing passes the probe, and failing reports "TEST_FAILED".
 */
package com.selletor.diagnostics.touch;

import com.selletor.probe.check.BooleanCheck;
import com.selletor.probe.check.Probe;

public class TouchSensitivityFailedTest extends BooleanCheck
{

  @Override
  protected void fail(Probe host)
  {
    host.fail("TEST_FAILED");
  }

  @Override
  protected void pass(Probe host)
  {
    host.pass();
  }

}
