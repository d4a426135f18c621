/*
 * Runs the volume button check by watching hardware volume key presses while the fragment is
 * resumed. onResume swaps the activity window's callback for a VolumeKeyWindowCallback that wraps
 * the previous one and calls back onVolumeUp and onVolumeDown, and onPause puts the previous
 * callback back. Each press is forwarded to the current step only when it is a VolumeButtonStep,
 * and the matching icon is tinted. Skip fails the probe with "SKIPPED", and on finish the probe is
 * cleared and the outcome passed to the executor.
 */
package com.selletor.device.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import com.selletor.diagnostics.TestRunner;
import com.selletor.diagnostics.VolumeKeyWindowCallback;
import com.selletor.diagnostics.VolumeKeyWindowCallback.VolumeKeyListener;
import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;
import com.selletor.diagnostics.volume.VolumeButtonStep;
import com.selletor.probe.model.Outcome;
import selletor.testmydevice.R;

public class VolumeTestFragment extends BaseHardwareFragment
        implements VolumeKeyListener {

    /**
     * Set in onHardwareRunning and cleared in onHardwareFinished, so Skip does nothing outside a
     * running check.
     */
    private Probe hardware;
    private ImageView volumeUpIcon;
    private ImageView volumeDownIcon;

    /**
     * Set in onStateEntered; key presses change nothing unless it holds a VolumeButtonStep.
     */
    private Check state;

    /**
     * The window callback that was in place before wrapping. It is put back in onPause.
     */
    private Window.Callback originalCallback;

    public static VolumeTestFragment newInstance() {
        return new VolumeTestFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.content_fk_volume, container, false);
        final TextView skipButton = view.findViewById(R.id.txtSkipTest);
        volumeUpIcon = view.findViewById(R.id.imgVolumeUp);
        volumeDownIcon = view.findViewById(R.id.imgVolumeDown);

        skipButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(hardware != null){
                            skipButton.setClickable(false);
                            hardware.fail("SKIPPED");
                        }
                    }
                }
        );

        return view;
    }

    @Override
    public void onHardwareRunning(TestRunner runner, Probe probe) {
        hardware = probe;
        runner.startCurrent();
    }

    @Override
    public void onHardwareFinished(TestRunner runner, Probe probe, Outcome outcome) {
        // Cleared before the outcome is handed on so a later Skip tap finds no probe.
        hardware = null;
        executor.perform(probe, outcome);
    }

    @Override
    protected String getHardwareKey() {
        return "VOLUME_BUTTON";
    }

    @Override
    public void onStateLeft(Check state) {

    }

    @Override
    public void onStateEntered(Check state) {
        // Entering a step only stores it; the screen changes only when a volume key is pressed.
        this.state = state;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Expects onResume to have run first, since onResume is what saves originalCallback.
        getActivity().getWindow().setCallback(originalCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Wrap the window callback to receive volume key presses
        this.originalCallback = getActivity().getWindow().getCallback();
        // onResume and onPause are expected to come in pairs. A second onResume without onPause
        // would save the wrapper itself as the callback to restore.
        getActivity().getWindow().setCallback(new VolumeKeyWindowCallback(originalCallback, this));
    }

    @Override
    public void onVolumeUp() {
        // The step is told first, then the icon is tinted; no code in this class removes the tint,
        // so it stays to show the key was pressed.
        if(state instanceof VolumeButtonStep) {
            ((VolumeButtonStep)state).onVolumeUpPressed();
            volumeUpIcon.setColorFilter(getResources()
                    .getColor(R.color.colorPrimary));
        }
    }

    @Override
    public void onVolumeDown() {
        if(state instanceof VolumeButtonStep) {
            ((VolumeButtonStep)state).onVolumeDownPressed();
            volumeDownIcon.setColorFilter(getResources()
                    .getColor(R.color.colorPrimary));
        }
    }
}
