/*
 * Builds the strip of hardware icons shown in a ViewPager, one page per probe in the TestRunner.
 * Each page uses one of four layouts chosen from the runner's state. Finished probes show success
 * or failure from their result, the current probe shows running, and the rest show pending.
 * bindIcon then sets the icon by probe type. Pages are plain views that the adapter adds and
 * removes itself, and every page is rebuilt on each data change.
 */
package com.selletor.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.selletor.diagnostics.TestRunner;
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

import selletor.testmydevice.R;

public class HardwareIconPagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;

    /**
     * Read live on every call; the adapter keeps no copy of the components or the results.
     */
    private TestRunner session;

    public HardwareIconPagerAdapter(Context context, TestRunner session) {
        this.session = session;
        // Obtained once from the given context and reused for every page.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null component list counts as zero pages.
        return session.getComponents() != null ? session.getComponents().size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so checking identity is enough.
        return view == object;
    }

    // Report every item as gone so the pager rebuilds all pages on a data change
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        // Assumes getComponents() is non-null here and that position is in range, because the
        // pager only asks for positions below getCount().
        Probe hw = session.getComponents().get(position);

        // Results are matched to components by index, so the first results.size() probes count as
        // finished. Example: with 5 probes and 2 results, pages 0 and 1 show pass or fail. Page 2
        // shows running if it is the current probe and pending otherwise.
        if (session.getResults().size() > position) {
            if (session.getResults().get(position).getOutcome().isPassed()) {
                view = createSuccessView(hw, container);
            } else {
                view = createFailedView(hw, container);
            }
        } else if (session.getComponents().get(position) == session.getCurrentComponent()) {
            view = createRunningView(hw, container);
        } else {
            view = createPendingView(hw, container);
        }

        // The view is added to the container here and removed again by destroyItem.
        container.addView(view);
        return view;
    }

    /**
     * The four create methods differ only in their layout. Each inflates without attaching, since
     * instantiateItem adds the view itself.
     */
    private View createSuccessView(Probe hardware, ViewGroup parent) {
        View view = inflater.inflate(R.layout.hardware_icon_layout_success, parent, false);
        bindIcon(hardware, view.findViewById(R.id.imgHardware));
        return view;
    }

    private View createFailedView(Probe hardware, ViewGroup parent) {
        View view = inflater.inflate(R.layout.hardware_icon_layout_failed, parent, false);
        bindIcon(hardware, view.findViewById(R.id.imgHardware));
        return view;
    }

    private View createRunningView(Probe hardware, ViewGroup parent) {
        View view = inflater.inflate(R.layout.hardware_icon_layout_running, parent, false);
        bindIcon(hardware, view.findViewById(R.id.imgHardware));
        return view;
    }

    private View createPendingView(Probe hardware, ViewGroup parent) {
        View view = inflater.inflate(R.layout.hardware_icon_layout_pending, parent, false);
        bindIcon(hardware, view.findViewById(R.id.imgHardware));
        return view;
    }

    private void bindIcon(Probe hardware, ImageView hardwareIcon) {
        // -1 means no probe type matched, and the layout's own image is then left in place.
        int iconId = -1;
        // Checked in order, and the first matching probe class sets the drawable.
        if (hardware instanceof BatteryProbe)
            iconId = R.drawable.ic_battery_unknown_white_24dp;

        else if (hardware instanceof BluetoothProbe)
            iconId = R.drawable.ic_bluetooth_white_24dp;

        else if (hardware instanceof MicTest)
            iconId = R.drawable.ic_mic_white_24dp;

        else if (hardware instanceof WifiFlow)
            iconId = R.drawable.ic_wifi_white_24dp;

        else if (hardware instanceof GpsTest)
            iconId = R.drawable.ic_location_on_white_24dp;

        else if (hardware instanceof FrontCameraTest)
            iconId = R.drawable.group;

        else if (hardware instanceof BackCameraTest)
            iconId = R.drawable.group_4;

        else if (hardware instanceof SpeakerFlow)
            iconId = R.drawable.ic_volume_up_white_24dp;

        else if (hardware instanceof VibrationTest)
            iconId = R.drawable.ic_vibration_white_24dp;

        else if (hardware instanceof VolumeButtonTest)
            iconId = R.drawable.group_8;

        else if (hardware instanceof TouchSensitivityTest)
            iconId = R.drawable.group_2;

        else if (hardware instanceof ProximitySensorTest)
            iconId = R.drawable.group_7;

        if (iconId >= 0)
            hardwareIcon.setImageResource(iconId);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView from instantiateItem; object is that same view.
        container.removeView((View) object);
    }
}
