/*
 * Outcome step after a missing microphone permission: failing reports "PERMISSION_DENIED", and
 * passing moves on to the level check.
 */
package com.selletor.diagnostics.mic;

import com.selletor.probe.check.BooleanCheck;
import com.selletor.probe.check.Probe;

public class MicPermissionDeniedTest extends BooleanCheck
{

  @Override
  protected void fail(Probe host)
  {
    host.fail("PERMISSION_DENIED");
  }

  @Override
  protected void pass(Probe host)
  {
    host.setState(new MicLevelStep());
  }

}
