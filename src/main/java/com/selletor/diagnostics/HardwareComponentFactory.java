/*
 * Turns probe name strings into new Probe instances, one per name. createComponent matches a name
 * against a fixed set of exact, case-sensitive keys and builds the matching test or flow class.
 * createComponents applies it to a list in order, and TestRunner.setComponentNames uses that list
 * as its probes.
 */
package com.selletor.diagnostics;

import com.selletor.probe.check.Probe;
import com.selletor.probe.check.battery.BatteryProbe;
import com.selletor.probe.check.bluetooth.BluetoothProbe;
import com.selletor.device.probe.camera.test.BackCameraTest;
import com.selletor.device.probe.camera.test.FrontCameraTest;
import com.selletor.device.probe.gps.test.GpsTest;
import com.selletor.diagnostics.mic.MicTest;
import com.selletor.diagnostics.proximity.test.ProximitySensorTest;
import com.selletor.probe.check.speaker.step.SpeakerFlow;
import com.selletor.diagnostics.touch.TouchSensitivityTest;
import com.selletor.device.probe.vibration.test.VibrationTest;
import com.selletor.diagnostics.volume.VolumeButtonTest;
import com.selletor.probe.check.wifi.step.WifiFlow;

import java.util.ArrayList;
import java.util.List;

public class HardwareComponentFactory {

    /**
     * Each call returns a new object, so the same name twice yields two independent probes; a null
     * name throws NullPointerException on the first equals call.
     */
    public static Probe createComponent(String probeName) {

        if (probeName.equals("FRONT_CAMERA")) {

            return new FrontCameraTest();

        } else if (probeName.equals("REAR_CAMERA")) {

            return new BackCameraTest();

        } else if (probeName.equals("PROXIMITY_SENSOR")) {

            return new ProximitySensorTest();

        } else if (probeName.equals("TOUCH_SENSITIVITY")) {

            return new TouchSensitivityTest();

        } else if (probeName.equals("VIBRATION")) {
            return new VibrationTest();

        } else if (probeName.equals("SPEAKER")) {
            return new SpeakerFlow();

        } else if (probeName.equals("GPS")) {
            return new GpsTest();

        } else if (probeName.equals("MIC")) {
            return new MicTest();

        } else if (probeName.equals("WIFI")) {
            return new WifiFlow();

        } else if (probeName.equals("BATTERY")) {
            return new BatteryProbe();

        } else if (probeName.equals("BLUETOOTH")) {
            return new BluetoothProbe();

        } else if (probeName.equals("VOLUME_BUTTON")) {
            return new VolumeButtonTest();
        }

        // Any name outside the known keys, such as "camera" in lower case, ends the call with this
        // exception instead of returning null.
        throw new RuntimeException("Please define test in HardwareComponentFactory");

    }

    /**
     * Output order matches input order; an empty list gives an empty result, and one unknown name
     * aborts the whole list with no partial result.
     */
    public static ArrayList<Probe> createComponents(List<String> probeNames) {

        ArrayList<Probe> components = new ArrayList<Probe>();

        for (int i=0; i<probeNames.size(); i++) {
            components.add(createComponent(probeNames.get(i)));
        }

        return components;
    }

}
