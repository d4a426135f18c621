package com.selletor.diagnostics.mic;

import com.selletor.probe.check.Probe;

/**
 * Diagnostic test for the Microphone & function
 */
public class MicTest extends Probe
{

  public MicTest()
  {
    super("MIC");
  }

  @Override
  public void execute()
  {
    // Always starts with the permission step, which decides whether the level check runs.
    setState(new MicPermissionStep());
  }
}
