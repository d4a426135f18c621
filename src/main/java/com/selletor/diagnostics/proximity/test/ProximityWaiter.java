/*
 * Waits for a proximity change or a timeout. A "nearby" event passes the probe, and the timeout
 * moves it to the skipped step. check only records the probe; startWaiting registers the listener
 * and arms the timeout, and stopWaiting undoes both.
 */
package com.selletor.diagnostics.proximity.test;

import android.os.Handler;
import android.os.Looper;

import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;
import com.selletor.diagnostics.proximity.sensor.ProximitySensorReader;

public class ProximityWaiter
  implements Check, ProximitySensorReader.ProximityListener
{
  private ProximitySensorReader sensor;
  private Handler timeoutHandler;
  private Probe host;

  public ProximityWaiter(ProximitySensorReader reader)
  {
    sensor = reader;
  }

  class TimeoutTask
    implements Runnable
  {
    final ProximityWaiter owner;

    TimeoutTask(ProximityWaiter owner)
    {
      this.owner = owner;
    }

    @Override
    public void run()
    {
      // Without a recorded probe there is nowhere to report the timeout.
      if(host == null)
        return;

      host.setState(new ProximitySkippedTest());
    }
  }

  private Runnable timeoutTask = new TimeoutTask(this);

  @Override
  public void onNearby()
  {
    if(host != null)
      host.pass();
  }

  @Override
  public void check(Probe host)
  {
    this.host = host;
  }

  public void startWaiting()
  {
    if(sensor != null)
      sensor.startListening(this);

    // The null check arms the timeout only once, so repeated startWaiting calls do not stack
    // timers.
    if(timeoutHandler == null)
    {
      int thirtySec = 30 * 1000;
      // Posting on the main looper runs the timeout on the main thread, whichever thread calls
      // this.
      timeoutHandler = new Handler(Looper.getMainLooper());
      timeoutHandler.postDelayed(timeoutTask, thirtySec);
    }
  }

  public void stopWaiting()
  {
    if(sensor != null)
        sensor.stopListening();

    if(timeoutHandler != null) {
      timeoutHandler.removeCallbacks(timeoutTask);
      timeoutHandler = null;
    }
  }
}
