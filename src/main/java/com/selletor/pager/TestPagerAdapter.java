/*
 * Maps each probe in a list to the fragment that runs its test, one pager page per probe. setTests
 * supplies the list, and getItem picks the fragment by the probe's class. The fragments are given
 * nothing about their probe. BaseHardwareFragment subclasses find it through their hardware key in
 * onStart.
 */
package com.selletor.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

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
import com.selletor.device.ui.BatteryTestFragment;
import com.selletor.device.ui.BluetoothTestFragment;
import com.selletor.device.ui.FrontCameraTestFragment;
import com.selletor.device.ui.GpsTestFragment;
import com.selletor.device.ui.MicTestFragment;
import com.selletor.device.ui.ProximityTestFragment;
import com.selletor.device.ui.RearCameraTestFragment;
import com.selletor.device.ui.SpeakerTestFragment;
import com.selletor.device.ui.TouchTestFragment;
import com.selletor.device.ui.VibrationTestFragment;
import com.selletor.device.ui.VolumeTestFragment;
import com.selletor.device.ui.WifiTestFragment;

import java.util.List;

public class TestPagerAdapter extends FragmentPagerAdapter {

    /**
     * Null until setTests is called, and getCount reports zero pages until then.
     */
    private List<Probe> tests;

    public TestPagerAdapter(FragmentManager fm) {
        // FragmentPagerAdapter keeps created fragments in the FragmentManager. It calls getItem
        // only for positions that do not have one yet.
        super(fm);
    }

    @Override
    public int getCount() {
        // Reads the size at call time, since the list is stored without copying.
        return tests != null ? tests.size() : 0;
    }

    /**
     * Stores the list as passed, with no copy, then calls notifyDataSetChanged() for the new list.
     */
    public void setTests(List<Probe> tests) {
        this.tests = tests;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // position comes from the pager and stays below getCount(), so tests is non-null here.
        Probe hw = tests.get(position);

        // One branch per probe class, returning null for any class not listed. The order matters
        // only if one listed probe class extends another.
        if (hw instanceof BatteryProbe)
            return BatteryTestFragment.newInstance();

        else if (hw instanceof BluetoothProbe)
            return BluetoothTestFragment.newInstance();

        else if (hw instanceof TouchSensitivityTest)
            return TouchTestFragment.newInstance();

        else if (hw instanceof WifiFlow)
            return WifiTestFragment.newInstance();

        else if (hw instanceof GpsTest)
            return GpsTestFragment.newInstance();

        else if (hw instanceof FrontCameraTest)
            return FrontCameraTestFragment.newInstance();

        else if (hw instanceof BackCameraTest)
            return RearCameraTestFragment.newInstance();

        else if (hw instanceof SpeakerFlow)
            return SpeakerTestFragment.newInstance();

        else if (hw instanceof VibrationTest)
            return VibrationTestFragment.newInstance();

        else if (hw instanceof VolumeButtonTest)
            return VolumeTestFragment.newInstance();

        else if (hw instanceof MicTest)
            return MicTestFragment.newInstance();

        else if (hw instanceof ProximitySensorTest)
            return ProximityTestFragment.newInstance();

        else
            return null;
    }
}
