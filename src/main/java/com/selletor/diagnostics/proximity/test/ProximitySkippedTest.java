/*
 * Outcome step after the proximity wait times out: failing reports "SKIPPED", and passing restarts
 * the wait with a fresh sensor reader.
 */
package com.selletor.diagnostics.proximity.test;

import com.selletor.probe.check.BooleanCheck;
import com.selletor.probe.check.Probe;

public class ProximitySkippedTest
  extends BooleanCheck
{
  @Override
  protected void fail(Probe host)
  {
    host.fail("SKIPPED");
  }

  @Override
  protected void pass(Probe host)
  {
    host.setState(new ProximityStep());
  }
}
