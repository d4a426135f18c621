/*
 * Picks the next microphone step from the record-audio permission. A granted permission, or an
 * Android version before runtime permissions, leads to the level check; otherwise the probe goes
 * to the denied-permission step.
 */
package com.selletor.diagnostics.mic;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;

public class MicPermissionStep implements Check
{
  @Override
  public void check(Probe host)
  {
    // Before Android 6.0, permissions are granted at install, so there is nothing to check at
    // runtime.
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
    {
      host.setState(new MicLevelStep());
      return;
    }

    int permission = ContextCompat.checkSelfPermission(host.getContext(), Manifest.permission.RECORD_AUDIO);
    if(permission != PackageManager.PERMISSION_GRANTED)
    {
      host.setState(new MicPermissionDeniedTest());
    }
    else
    {
      host.setState(new MicLevelStep());
    }
  }
}
