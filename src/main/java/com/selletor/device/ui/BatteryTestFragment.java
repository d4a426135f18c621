/*
 * Shows the battery probe on a progress-bar screen. bindViews fills the icon and texts, the key
 * "BATTERY" lets the base class match this screen to its probe, and sub-state changes are ignored.
 */
package com.selletor.device.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.selletor.probe.check.Check;

import selletor.testmydevice.R;

public class BatteryTestFragment extends ProgressTestFragment {

    public static BatteryTestFragment newInstance() {
        return new BatteryTestFragment();
    }

    @Override
    protected void bindViews(ImageView hardwareIcon, TextView title, TextView description) {
        hardwareIcon.setImageResource(R.drawable.ic_battery_unknown_white_24dp);
        title.setText(R.string.title_battery);
        description.setText(R.string.description_battery);
    }

    @Override
    public void onStateLeft(Check subState) {

    }

    @Override
    public void onStateEntered(Check subState) {

    }

    @Override
    protected String getHardwareKey() {
        // Must equal the battery probe's name, since BaseHardwareFragment compares this key with
        // Probe.getName().
        return "BATTERY";
    }
}
