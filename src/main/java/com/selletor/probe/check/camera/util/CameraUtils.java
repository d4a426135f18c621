package com.selletor.probe.check.camera.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.selletor.manseta.customviews.CameraPreview;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * This class contains a set of methods that helps with general tasks associated with the camera of
 * the device
 */
public class CameraUtils {

    /**
     * This method checks for the presence of the camera on the device by examining the device
     * @param context A context instance to obtain the device data
     * @return Returns true if the camera is present. False if not
     */
    public static boolean hasCamera(Context context) {
        // FEATURE_CAMERA means a camera facing away from the screen, so a device with only a front
        // camera returns false.
        return context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    // This method generates a random file name every time it is called
    private static String generateFileName() {
        Random random = new Random();
        // nextInt(1000) gives 0 to 999, so names run from 1000.jpg to 1999.jpg, which is 1000
        // possible names.
        return Integer.toString(random.nextInt(1000) + 1000) + ".jpg";
    }

    /**
     * This method checks for the presence of the front facing camera on the device
     * @param context A context instance to obtain the device data
     * @return Returns true if the front facing camera is present. False if not
     */
    public static boolean hasFrontCamera(Context context) {
        return context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    /**
     * This method takes a picture and stores the picture in the private files directory while it
     * is checked. The callback receives true if the picture could be taken and stored as a valid
     * image, false otherwise
     */
    public static void takePicture(@NonNull final PhotoCallback callback,
                                   @NonNull final Context context,
                                   @NonNull CameraPreview cameraPreview) {
        /*
         * We get a raw image data and store to a file. However should the file turn out to be an
         * invalid image, we declare the test as a fail
         */
        cameraPreview.takePicture(
                (data, camera) -> {
                    // Null data reports failure directly from the picture callback without
                    // touching the disk.
                    if (data == null)
                        callback.onResult(false);
                    else
                        // Spin off a task to save the file and report the result asynchronously
                        // to its caller
                        AsyncTask.THREAD_POOL_EXECUTOR
                                .execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Create an image file to save the image taken for
                                            // testing
                                            File file = createImageFile(context);
                                            // The app's private files directory needs no storage
                                            // permission. The stream is closed, even when the write
                                            // fails, and before validation, so the bytes are on
                                            // disk when decodeFile reads them.
                                            try (FileOutputStream out = new FileOutputStream(file)) {
                                                // Store the data received from the camera
                                                out.write(data);
                                            }

                                            // Verify if the file turned out to be a valid image on
                                            // the disk and determine the outcome based on that. The
                                            // picture serves only this check, so it is deleted and
                                            // its name is free again.
                                            boolean valid = isValidImage(file);
                                            file.delete();
                                            callback.onResult(valid);
                                        } catch (IOException e) {
                                            // Any failure to create or write the file counts as a
                                            // failed picture.
                                            callback.onResult(false);
                                        }
                                    }
                                });
                });
    }

    // This method tests the file if it contains a valid image
    private static boolean isValidImage(File file) {
        // decodeFile returns null for bytes that are not a decodable image, so truncated or raw
        // data fails.
        return file != null
                && file.exists()
                && BitmapFactory.decodeFile(file.getAbsolutePath()) != null;
    }

    /**
     * This method creates a file with a random name where the pictures taken as part of the
     * camera test are stored
     * @param context A context instance to obtain the application storage directory
     * @return Returns a file instance with a random name where a picture can be stored
     */
    private static File createImageFile(Context context) {
        File outFile;
        do {
            // Loops until a name not yet present in the files directory comes up.
            outFile = new File(context.getFilesDir(), generateFileName());
        } while(outFile.exists());
        return outFile;
    }

    /**
     * This interface defines the callback interface that {@link CameraUtils} uses to report the
     * status of the photo taking process
     */
    public interface PhotoCallback {
        /**
         * true means the picture was saved and decoded as a valid image.
         */
        void onResult(boolean result);
    }
}
