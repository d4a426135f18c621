/*
 * Wraps the default proximity sensor and reports a single "nearby" event. The first reading
 * becomes a baseline, and the first later reading that differs from it notifies the listener and
 * unregisters. startListening stores the listener and registers it, and stopListening unregisters
 * and clears it.
 */
package com.selletor.diagnostics.proximity.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ProximitySensorReader implements SensorEventListener
{
  public interface ProximityListener
  {
    void onNearby();
  }

  private SensorManager sensorManager;
  private ProximityListener listener;
  private Sensor proximitySensor;
  /**
   * Baseline reading: null until the first event, and never reset afterwards.
   */
  private Float lastValue;

  public ProximitySensorReader(Context context) {
    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
  }

  public void stopListening() {
    sensorManager.unregisterListener(this);
    listener = null;
  }

  public void startListening(ProximityListener proximityListener) {
    listener = proximityListener;
    sensorManager.registerListener(this,
                                   proximitySensor,
                                   SensorManager.SENSOR_DELAY_NORMAL);
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy)
  {

  }

  @Override
  public void onSensorChanged(SensorEvent sensorEvent)
  {
    // The first reading is the baseline; any later change counts as nearby
    if(lastValue == null && sensorEvent != null)
    {
      lastValue = sensorEvent.values[0];
      return;
    }

    // Readings equal to the baseline are ignored; the Float is unboxed, so the values compare
    // numerically.
    if(sensorEvent == null || lastValue == sensorEvent.values[0])
      return;

    synchronized(this)
    {
      if(listener != null)
        listener.onNearby();
      // Unregistering after the first change makes the notification one-shot.
      stopListening();
    }
  }
}
