/*
 * Shows a live camera feed in a SurfaceView and erases a circle in the view's drawing. The
 * constructor only picks a camera id by facing and computes the display rotation. restartPreview
 * opens the camera and needs a valid surface; if the surface is not ready, it sets pendingStart
 * and surfaceCreated retries. The previewing flag stops start and stop from being sent twice, and
 * it is cleared after each picture, so callers resume with restartPreview.
 */
package com.selletor.manseta.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.selletor.utils.display.DisplayUtils;

@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Degrees from setCameraDisplayOrientation, stored so restartPreview can apply them to a
     * camera opened later.
     */
    private int displayOrientation;

    private Camera camera;
    private boolean previewing;
    private boolean pendingStart;

    /**
     * Null when no camera matched the facing; openCamera then calls the no-argument Camera.open().
     */
    private Integer cameraId;

    private Path clipPath;
    private Paint clipPaint;

    public CameraPreview(Context context, int cameraFacing, int displayRotation) {
        super(context);
        registerCallback();
        findCameraByFacing(cameraFacing);
        // Must follow findCameraByFacing, because orientation is computed only when cameraId is
        // set.
        this.setCameraDisplayOrientation(displayRotation);
    }

    /**
     * Keeps the first index whose facing matches; if none matches, cameraId keeps its earlier
     * value.
     */
    private void findCameraByFacing(int targetFacing) {
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == targetFacing) {
                this.cameraId = i;
                break;
            }
        }
    }

    private void registerCallback() {
        getHolder().addCallback(this);
        initClip();
    }

    private void initClip() {
        clipPath = new Path();
        // Half of 104 dp, centred at (radius, radius), so the circle fills a 104 dp square at the
        // top-left.
        int clipRadius = DisplayUtils.dpToPx(getContext(), 104) / 2;
        clipPath.addCircle(clipRadius, clipRadius, clipRadius, Path.Direction.CW);
        clipPaint = new Paint();
        clipPaint.setAntiAlias(true);
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    private void openCamera() {
        if (camera == null) {
            try {
                // Runs only while camera is null, so restarts reuse the open camera; if opening
                // throws, camera stays null and restartPreview skips setup.
                camera = cameraId != null ? Camera.open(cameraId) : Camera.open();
            } catch (RuntimeException e) {
            }
        }

    }

    private void startPreview() {
        try {
            if (!previewing) {
                camera.startPreview();
                previewing = true;

                onPreviewStarted();
            }
        } catch (RuntimeException e) {
        }
    }

    private void onPreviewStarted() {
    }

    private void stopPreview() {
        if (previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    public void restartPreview() {

        openCamera();

        // The preview is deferred to surfaceCreated, while the camera opened above stays open.
        if (getHolder().getSurface() == null || !getHolder().getSurface().isValid()) {

            pendingStart = true;
            return;

        } else if (camera != null) {
            try {

                // Set before setPreviewDisplay and startPreview; a failure here is ignored so the
                // preview is still attempted.
                camera.setDisplayOrientation(displayOrientation);
            } catch (Exception e) {
            }

            try {
                camera.setPreviewDisplay(getHolder());
                startPreview();
            } catch (Exception e) {
            }
        }
    }

    public void takePicture(final Camera.PictureCallback callback) {
        // With no camera or no running preview the callback gets (null, null), as when takePicture
        // throws, so null data means no picture.
        if (camera == null || !previewing) {
            if (callback != null) {
                callback.onPictureTaken(null, null);
            }
            return;
        }

        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    // The camera has stopped its preview for the picture, so restartPreview starts
                    // it again.
                    previewing = false;
                    callback.onPictureTaken(data, camera);
                }
            });
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onPictureTaken(null, null);
            }
        }
    }

    public void releaseCamera() {
        try {
            if (camera != null) {
                // Stops first so previewing is false, then nulls camera so openCamera reopens it.
                stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing is limited to the circle, and the CLEAR paint erases every pixel inside it.
        canvas.clipPath(clipPath);
        canvas.drawPath(clipPath, clipPaint);
        setZOrderOnTop(true);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseCamera();
    }

    public void setCameraDisplayOrientation(int displayRotation) {
        if (cameraId != null) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            try {

                Camera.getCameraInfo(cameraId, info);
                int degrees = 0;
                switch (displayRotation) {
                    case Surface.ROTATION_0:
                        degrees = 0;
                        break;
                    case Surface.ROTATION_90:
                        degrees = 90;
                        break;
                    case Surface.ROTATION_180:
                        degrees = 180;
                        break;
                    case Surface.ROTATION_270:
                        degrees = 270;
                        break;
                    default:
                        break;
                }

                int result;
                // Worked: front camera, sensor 270, ROTATION_90 gives (270+90)%360 = 0, then
                // (360−0)%360 = 0; back camera, sensor 90, ROTATION_0 gives (90−0+360)%360 = 90.
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    result = (info.orientation + degrees) % 360;
                    result = (360 - result) % 360;
                } else {
                    result = (info.orientation - degrees + 360) % 360;
                }

                displayOrientation = result;
                // Applied now only if a camera is open; otherwise restartPreview applies the
                // stored value.
                if (camera != null) {
                    camera.setDisplayOrientation(result);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Null is ignored; with no facing match the old id remains and the same camera reopens.
     */
    public void setCameraType(Integer cameraTargetFacing) {
        if (cameraTargetFacing != null) {
            findCameraByFacing(cameraTargetFacing);
            releaseCamera();
            restartPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        if (camera != null) {
            requestLayout();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (pendingStart) {
            pendingStart = false;
            restartPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }
}
