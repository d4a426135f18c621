/*
 * Front-facing camera screen. It reuses CameraTestFragment's flow and supplies the heading text,
 * the probe key and a small preview. createCameraPreview builds a layout holding a CameraPreview
 * for the front camera and returns both views in the order the base class reads them.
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

import selletor.testmydevice.R;

import java.util.ArrayList;

public class FrontCameraTestFragment extends CameraTestFragment {

    public static FrontCameraTestFragment newInstance() {
        Bundle bundle = new Bundle();
        FrontCameraTestFragment fragment = new FrontCameraTestFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // messageView is set only once super.onCreateView has inflated the layout, so this line
        // must come after that call.
        messageView.setText(R.string.title_front_camera);
        return view;
    }

    @Override
    protected String getHardwareKey() {
        return "FRONT_CAMERA";
    }

    @Override
    protected ArrayList<View> createCameraPreview() {
        // Returns null when getContext() is null.
        if (getContext() == null)
            return null;

        View v = ((LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.camera_layout, null);
        FrameLayout frontFrame = v.findViewById(R.id.cameraFrame);

        // The current display rotation is passed in once, when the preview is created.
        CameraPreview frontPreview = new CameraPreview(getContext(), Camera
                .CameraInfo.CAMERA_FACING_FRONT, getActivity().getWindowManager()
                .getDefaultDisplay().getRotation());

        // A square of 108 dp, converted to pixels for the layout params below.
        int previewSize = DisplayUtils.dpToPx(getContext(), 108);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(previewSize, previewSize);
        frontPreview.setLayoutParams(params);
        frontFrame.addView(frontPreview);

        frontPreview.restartPreview();

        ArrayList<View> previewArray = new ArrayList<>();
        // Layout first and preview second, matching the index contract of createCameraPreview.
        previewArray.add(v);
        previewArray.add(frontPreview);

        return previewArray;
    }
}
