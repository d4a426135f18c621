/*
 * Back-camera variant of CameraTestFragment. It sets the rear title on messageView once the base
 * view is built, and supplies a back-facing camera preview through createCameraPreview.
 */
package com.selletor.device.ui;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selletor.utils.display.DisplayUtils;
import com.selletor.manseta.customviews.CameraPreview;

import java.util.ArrayList;

import selletor.testmydevice.R;

public class RearCameraTestFragment extends CameraTestFragment {

    public static RearCameraTestFragment newInstance() {
        Bundle args = new Bundle();
        RearCameraTestFragment f = new RearCameraTestFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is set after super.onCreateView, which builds the view this method returns.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        messageView.setText(R.string.title_rear);
        return v;
    }

    @Override
    protected String getHardwareKey() {
        return "REAR_CAMERA";
    }

    /**
     * Returns null when getContext() is null. Otherwise returns exactly two views: the inflated
     * layout first, the preview second.
     */
    @Override
    protected ArrayList<View> createCameraPreview() {
        if (getContext() == null) return null;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the XML layout params of the root are not applied. The
        // caller receives this view as the first list entry and places it.
        View cameraLayout = inflater.inflate(R.layout.camera_layout, null);
        FrameLayout previewContainer = cameraLayout
                .findViewById(R.id.cameraFrame);

        // The preview gets the back-facing camera constant and the current display rotation. Its
        // size is a square of 108 dp on each side, converted to pixels by dpToPx.
        final CameraPreview mPreview = new CameraPreview(getContext(), Camera.CameraInfo.CAMERA_FACING_BACK, getActivity().getWindowManager().getDefaultDisplay().getRotation());
        int px = DisplayUtils.dpToPx(getContext(), 108);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(px, px);
        mPreview.setLayoutParams(params);
        previewContainer.addView(mPreview);
        // The preview is restarted after it has been added to its container and before the list is
        // returned.
        mPreview.restartPreview();
        ArrayList<View> cameraPreview = new ArrayList<View>();
        cameraPreview.add(cameraLayout);
        cameraPreview.add(mPreview);

        return cameraPreview;
    }
}
