/*
 * Shared base for camera test screens, driven by the probe's sub-states. On attach the probe is
 * stored and started. Entering a CameraPermissionTest requests the CAMERA permission and holds
 * that state until the answer arrives. Entering a CameraResultState shows the subclass preview and
 * takes a picture 4000 ms later, passing success to the state. When the probe finishes, the camera
 * is released and the outcome goes to the executor after 500 ms. All delayed work shares one
 * Handler, which onStop empties.
 */
package com.selletor.device.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selletor.diagnostics.TestRunner;
import com.selletor.probe.model.Outcome;
import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;
import com.selletor.device.probe.camera.test.CameraPermissionTest;
import com.selletor.device.probe.camera.test.CameraResultState;
import com.selletor.probe.check.camera.util.CameraUtils;
import com.selletor.manseta.customviews.CameraPreview;

import selletor.testmydevice.R;

import java.util.ArrayList;

public abstract class CameraTestFragment extends BaseHardwareFragment {

    /**
     * Protected so subclasses can set its text after super.onCreateView has looked it up.
     */
    protected TextView messageView;

    private FrameLayout previewContainer;
    private Handler handler;
    private CameraPreview cameraPreview;
    /**
     * The permission state waiting for its answer. It is set when the request is sent and cleared
     * when the answer is applied.
     */
    private CameraPermissionTest pendingCallback;
    /**
     * Set in onHardwareRunning. The skip button does nothing while it is null.
     */
    private Probe hardware;

    /**
     * Waits 4000 ms before the picture. getActivity() is checked again when the delay ends, since
     * it can turn null while waiting.
     */
    private void verifyAfterDelay(final CameraResultState state) {
        if (getActivity() != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    class PhotoResultCallback implements CameraUtils.PhotoCallback {

                        @Override
                        public void onResult(boolean result) {
                            state.setResult(result);
                        }
                    }

                    if (getActivity() != null) {
                        CameraUtils.takePicture(new PhotoResultCallback(), getActivity(), cameraPreview);
                    }
                }
            }, 4000);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.content_fk_camera, container, false);

        // Created with the view. verifyAfterDelay, onHardwareFinished and onStop all post to or
        // clear this one instance.
        handler = new Handler();
        previewContainer = view.findViewById(R.id.frameHwProgressContainer);
        messageView = view.findViewById(R.id.txtTestHwMsg);
        final TextView skipView = view.findViewById(R.id.txtSkipTest);

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hardware != null) {
                    // Made unclickable first, so a second tap cannot call fail again.
                    skipView.setClickable(false);
                    hardware.fail("SKIPPED");
                }
            }
        });

        return view;
    }

    private void showCameraPreview() {

        // Clears any earlier preview layout, so repeated result states do not stack previews.
        previewContainer.removeAllViews();
        ArrayList<View> previewArray = createCameraPreview();
        View previewLayout = previewArray.get(0);
        cameraPreview = (CameraPreview) previewArray.get(1);

        previewContainer.addView(previewLayout);
    }

    /**
     * Returns the preview layout at index 0 and the camera preview inside it at index 1.
     */
    protected abstract ArrayList<View> createCameraPreview();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 426:
                // An empty grantResults, which Android delivers when the request is cancelled,
                // leaves the callback pending.
                if (grantResults.length > 0 && pendingCallback != null) {
                    pendingCallback.setResult(grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    // Cleared so a later answer with the same code is not applied to a finished
                    // state.
                    pendingCallback = null;
                }
                break;
        }
    }

    @Override
    public void onStateLeft(Check subState) {
        // Only leaving the picture state releases the camera. Leaving the permission state does
        // nothing.
        if (!(subState instanceof CameraPermissionTest)) {
            if (subState instanceof CameraResultState) {
                if (cameraPreview != null)
                    cameraPreview.releaseCamera();
            }
        }
    }

    @Override
    public void onStateEntered(Check subState) {
        if (subState instanceof CameraPermissionTest) {
            if (!isDetached()) {
                pendingCallback = (CameraPermissionTest) subState;
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 426);
            }
        } else if (subState instanceof CameraResultState) {
            // The preview and the delayed picture are started only when isAdded() is true.
            if (isAdded()) {
                showCameraPreview();
                verifyAfterDelay((CameraResultState) subState);
            }
        }
    }

    @Override
    public void onHardwareRunning(TestRunner runner, Probe hardware) {
        this.hardware = hardware;

        // Unlike ProgressTestFragment, no progress bar is started here; the run begins at once.
        runner.startCurrent();
    }

    @Override
    public void onHardwareFinished(TestRunner runner, final Probe hardware, final Outcome outcome) {
        // The camera is released first. The result is reported 500 ms later, through the same
        // handler that onStop clears.
        if (cameraPreview != null)
            cameraPreview.releaseCamera();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                executor.perform(hardware, outcome);
            }
        }, 500);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        // A null token removes every pending Runnable, so neither the delayed picture nor the
        // delayed result runs after stop.
        handler.removeCallbacksAndMessages(null);
        if (cameraPreview != null)
            cameraPreview.releaseCamera();
        super.onStop();
    }
}
