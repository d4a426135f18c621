package com.selletor.device.check.gps.state;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;

/**
 * Waits up to 10000 ms for a GPS fix. The page calls startTimer on entry, before check, so the
 * probe is given at creation.
 */
public class TimedTestState implements Check, LocationListener {

    private Probe probe;
    private LocationManager locationManager;
    private Handler timeoutHandler = new Handler(Looper.getMainLooper());

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            stopTimer();
            probe.fail("TEST_FAILED");
        }
    };

    TimedTestState(Probe probe) {
        this.probe = probe;
        locationManager = (LocationManager) probe.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void startTimer() {
        // Updates and the timeout both run on the main looper.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this,
                Looper.getMainLooper());
        timeoutHandler.postDelayed(timeoutTask, 10000);
    }

    public void stopTimer() {
        locationManager.removeUpdates(this);
        timeoutHandler.removeCallbacks(timeoutTask);
    }

    @Override
    public void check(Probe probe) {
        // The timer was already started by the page as this state was entered.
    }

    @Override
    public void onLocationChanged(Location location) {
        stopTimer();
        probe.pass();
    }

    // Abstract in LocationListener before API 30, so they are written out here.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
