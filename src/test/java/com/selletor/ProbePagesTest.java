/*
 * Tests the free session's automatic pages (Wi-Fi, GPS, front and rear camera, microphone,
 * battery) by shaping Robolectric's shadowed system services and then moving the clock. open
 * grants permissions, hides Wi-Fi unless it is the target, pauses the choreographer so frames
 * follow the clock, starts the session and skips until the ViewPager shows the target's index in
 * the runner's list. result advances frames and reads the recorded reason, and back answers a
 * settings screen the page opened. The camera tests install the JpegCamera and ValidSurfaceView
 * shadows so a preview can start and a picture arrives. Timed assertions bracket each deadline,
 * for example no result at 1.9 s and a pass 0.2 s later.
 */
package com.selletor;

import static android.Manifest.permission.*;
import static android.content.pm.PackageManager.*;
import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioRecord;
import android.media.ImageReader;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.selletor.device.ui.*;
import com.selletor.diagnostics.TestRunner;
import com.selletor.manseta.customviews.CameraPreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;

import selletor.testmydevice.R;

/** The automatic test pages (jobs 9 to 14) in a free session, each to a pass, then each failure reason. */
@RunWith(RobolectricTestRunner.class)
public class ProbePagesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Managers whose shadows the tests shape, mostly before open starts the session.
     */
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private final LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private Sessions s;

    /** Starts a free session and skips the pages before the named test's; Wi-Fi is absent unless named. */
    private void open(String name, String... granted) {
        // Permissions are granted before the session starts so the pages see them on their first
        // check.
        shadowOf(app).grantPermissions(granted);
        // Wi-Fi is the first page of the free list; declaring it absent lets it end at once, so
        // sessions aimed at later pages do not wait on a scan.
        if (!name.equals("WIFI"))
            shadowOf(app.getPackageManager()).setSystemFeature(FEATURE_WIFI, false);
        ShadowChoreographer.setPaused(true); // frames come as the clock moves, not all at once on idle
        s = new Sessions(app, false).start();
        // 100 ms of frames let the first page settle; its result is not used here.
        result(name, 100);
        // The loop skips one page per round until the pager reaches the target's index in the
        // runner's list; findComponent gives null for a name not in the list, indexOf then gives
        // -1 and no page is skipped.
        TestRunner runner = s.service.getTestManager();
        ViewPager pager = s.list().getView().findViewById(R.id.viewPagerHardware);
        while (pager.getCurrentItem() < runner.getComponents().indexOf(runner.findComponent(name))) s.skip();
    }

    /** The named test's reason ("PASSED" for a pass, null while running) after ms of the main looper. */
    private String result(String name, long ms) {
        // ms of 0 reads what is already recorded without moving the clock.
        Sessions.frames(ms);
        return s.outcome(name);
    }

    /** Comes back from the settings screen that the page opened with this action. */
    private void back(String action) {
        // The page's pending start-for-result must be the given settings action; a cancelled
        // result stands for the user coming back with the back button.
        Intent i = shadowOf(s.activity).getNextStartedActivityForResult().intent;
        assertEquals(action, i.getAction());
        shadowOf(s.activity).receiveResult(i, Activity.RESULT_CANCELED, null);
    }

    private void battery(int health, int tenths) {
        // A sticky broadcast is delivered at once to a receiver registered later, so the page sees
        // it on start; the temperature is in tenths of a degree, so 595 is 59.5 °C and passes
        // while 600 fails.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_HEALTH, health).putExtra(BatteryManager.EXTRA_TEMPERATURE, tenths));
        open("BATTERY");
    }

    @Test
    public void batteryPassesAndEndsTheSession() {
        battery(BatteryManager.BATTERY_HEALTH_GOOD, 595);
        // Battery is the last page of the free list, so its pass also finishes the activity.
        assertEquals("PASSED", result("BATTERY", 2100));
        assertTrue(s.activity.isFinishing());
    }

    @Test
    public void batteryOverheatedFails() {
        battery(BatteryManager.BATTERY_HEALTH_GOOD, 600);
        assertEquals("TEST_FAILED", result("BATTERY", 2100));
    }

    @Test
    public void batteryHealthNotGoodFails() {
        battery(BatteryManager.BATTERY_HEALTH_DEAD, 300);
        assertEquals("TEST_FAILED", result("BATTERY", 2100));
    }

    private void connected() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // A network id of 1 counts as connected; the platform uses -1 when there is no network.
        shadowOf(info).setNetworkId(1);
        shadowOf(wifi).setConnectionInfo(info);
    }

    @Test
    public void wifiConnectedPasses() {
        connected();
        open("WIFI");
        assertEquals("PASSED", result("WIFI", 2100));
        // After the pass the session has moved on to the GPS page.
        assertTrue(s.page() instanceof GpsTestFragment);
    }

    @Test
    public void wifiAbsent() {
        shadowOf(app.getPackageManager()).setSystemFeature(FEATURE_WIFI, false);
        open("WIFI");
        assertEquals("HARDWARE_ABSENT", result("WIFI", 0));
    }

    @Test
    public void wifiScanWithNetworksAfterLocationGrantPasses() {
        // Not connected, so the page scans once location is granted; the shadow announces the scan
        // because it found a network.
        shadowOf(wifi).setScanResults(Collections.singletonList(new ScanResult()));
        open("WIFI");
        s.answerPermission(true);
        assertEquals("PASSED", result("WIFI", 100));
    }

    @Test
    public void wifiScanWithoutNetworksFails() {
        open("WIFI");
        s.answerPermission(true);
        // the scan ends with no networks (Robolectric announces only a scan that found some)
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        assertEquals("TEST_FAILED", result("WIFI", 100));
    }

    @Test
    public void wifiLocationDenied() {
        open("WIFI");
        s.answerPermission(false);
        assertEquals("PERMISSION_DENIED", result("WIFI", 100));
    }

    @Test
    public void wifiOffIsSwitchedOnAndRecheckedAfterTwoSeconds() {
        connected();
        wifi.setWifiEnabled(false);
        // With CHANGE_WIFI_STATE granted the page switches Wi-Fi on itself, then rechecks: no
        // result at 1.9 s, a pass by 2.1 s.
        open("WIFI", CHANGE_WIFI_STATE);
        assertTrue(wifi.isWifiEnabled());
        assertNull(result("WIFI", 1900));
        assertEquals("PASSED", result("WIFI", 200));
    }

    @Test
    public void wifiStillOffAfterItsSettingsIsDisabled() {
        // Without that grant Wi-Fi stays off; after 3 s with no result the page has opened Wi-Fi
        // settings, and coming back with it still off records the disabled reason.
        wifi.setWifiEnabled(false);
        open("WIFI");
        assertNull(result("WIFI", 3000));
        back(Settings.ACTION_WIFI_SETTINGS);
        assertEquals("HARDWARE_DISABLED", result("WIFI", 0));
    }

    @Test
    public void gpsPassesWithTheLastKnownLocation() {
        // A last known GPS location passes about 2 s after the location grant, and the session
        // moves past the GPS page.
        shadowOf(location).setLastKnownLocation(GPS_PROVIDER, new Location(GPS_PROVIDER));
        open("GPS");
        s.answerPermission(true);
        assertEquals("PASSED", result("GPS", 2100));
        assertFalse(s.page() instanceof GpsTestFragment);
    }

    @Test
    public void gpsPassesWithAFixWithinTenSeconds() {
        open("GPS", ACCESS_FINE_LOCATION);
        // With no last location, a fix that arrives at 9 s still passes.
        assertNull(result("GPS", 9000));
        shadowOf(location).simulateLocation(new Location(GPS_PROVIDER));
        assertEquals("PASSED", result("GPS", 100));
    }

    @Test
    public void gpsTimesOut() {
        open("GPS", ACCESS_FINE_LOCATION);
        // With no fix at all the test fails between 9.9 and 10.1 s.
        assertNull(result("GPS", 9900));
        assertEquals("TEST_FAILED", result("GPS", 200));
    }

    @Test
    public void gpsDenied() {
        open("GPS");
        s.answerPermission(false);
        assertEquals("PERMISSION_DENIED", result("GPS", 100));
    }

    @Test
    public void gpsLocationOffIsDisabled() {
        // Location switched off sends the user to the location settings once; coming back with it
        // still off gives the disabled reason.
        shadowOf(location).setLocationEnabled(false);
        open("GPS", ACCESS_FINE_LOCATION);
        back(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        assertEquals("HARDWARE_DISABLED", result("GPS", 100));
    }

    @Test
    public void gpsProviderOffIsDisabled() {
        // With only the GPS provider off, the page opens the location settings twice before giving
        // up, so both returns are needed.
        shadowOf(location).setProviderEnabled(GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        open("GPS", ACCESS_FINE_LOCATION);
        back(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        back(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        assertEquals("HARDWARE_DISABLED", result("GPS", 100));
    }

    /** A device with a back camera (id 0) and a front one (id 1), the page's feature only. */
    private void camera(String name, String feature, String... granted) {
        // Only the page's own feature is declared, while camera info exists for both ids; each
        // facing equals its id, matching the back and front facing constants.
        shadowOf(app.getPackageManager()).setSystemFeature(feature, true);
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
        shadowOf(app).grantPermissions(granted);
        open(name, ACCESS_FINE_LOCATION);
    }

    /** A camera whose JPEG callback gets a real JPEG picture, cut to {@code length} bytes; as on a device, the picture stops the preview. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Shared by all instances and set by picture before each run; Integer.MAX_VALUE keeps the
         * whole JPEG.
         */
        static int length;
        /**
         * The real Camera this shadow belongs to, passed back to the JPEG callback as a device
         * would.
         */
        @RealObject Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The preview is stopped before the callback runs, so code after takePicture must
            // restart it.
            stopPreview();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A 16 by 16 bitmap compressed at quality 90 gives a real JPEG; copyOf keeps
            // min(length, size) bytes, so a length of 8 leaves only the first 8 bytes, which the
            // page must reject.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(Arrays.copyOf(out.toByteArray(), Math.min(length, out.size())), camera);
        }
    }

    /** A SurfaceView whose surface is valid, so that the preview starts. */
    @Implements(SurfaceView.class)
    public static class ValidSurfaceView extends ShadowSurfaceView {
        /**
         * One holder per view, whose surface comes from a 16 by 16 ImageReader so it is valid and
         * the camera preview can start on it.
         */
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            private final Surface surface = ImageReader.newInstance(16, 16, PixelFormat.RGBA_8888, 1).getSurface();

            @Override
            public Surface getSurface() { return surface; }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() { return holder; }
    }

    /** The page's picture path: a preview, after 4 s a picture of that many bytes, saved and decoded. */
    private String picture(String name, String feature, int id, int length) throws InterruptedException {
        // No CAMERA grant is given here, so the page's request is open and answered yes below.
        JpegCamera.length = length;
        camera(name, feature);
        s.answerPermission(true);
        // A preview view has been added to the progress container, and the camera opened is the
        // page's one (0 back, 1 front).
        assertEquals(1, ((ViewGroup) s.page().getView().findViewById(R.id.frameHwProgressContainer)).getChildCount());
        assertEquals(id, ShadowCamera.getLastOpenedCameraId());
        // No result at 3.99 s; 10 ms more reach the 4 s mark when the picture is taken.
        assertNull(result(name, 3990));
        Sessions.run(10);
        // Saving and decoding run off the main thread, so the test waits in real time, up to 3000
        // rounds of 10 ms, for the result to appear.
        for (int i = 0; i < 3000 && s.outcome(name) == null; i++) Thread.sleep(10); // saved and decoded off the main thread
        // 600 ms more let the page record its result and the session move on.
        return result(name, 600);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = {JpegCamera.class, ValidSurfaceView.class})
    public void frontCameraPasses() throws InterruptedException {
        assertEquals("PASSED", picture("FRONT_CAMERA", FEATURE_CAMERA_FRONT, 1, Integer.MAX_VALUE));
        assertFalse(s.page() instanceof FrontCameraTestFragment);
        assertArrayEquals(new String[0], app.getFilesDir().list()); // the picture is not kept
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = {JpegCamera.class, ValidSurfaceView.class})
    public void thePreviewRestartsAfterAPicture() {
        // Exercises CameraPreview alone with the back camera: the shadow's takePicture stops the
        // preview, and restartPreview must start it again on the same Camera.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        CameraPreview preview = new CameraPreview(app, Camera.CameraInfo.CAMERA_FACING_BACK, Surface.ROTATION_0);
        preview.restartPreview();
        Camera[] taken = new Camera[1];
        // The one-element array lets the callback hand back the Camera it received.
        preview.takePicture((data, camera) -> taken[0] = camera);
        assertFalse(shadowOf(taken[0]).isPreviewing());
        preview.restartPreview();
        assertTrue(shadowOf(taken[0]).isPreviewing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = {JpegCamera.class, ValidSurfaceView.class})
    public void rearCameraPasses() throws InterruptedException {
        assertEquals("PASSED", picture("REAR_CAMERA", FEATURE_CAMERA, 0, Integer.MAX_VALUE));
        assertFalse(s.page() instanceof RearCameraTestFragment);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = {JpegCamera.class, ValidSurfaceView.class})
    public void cameraPictureCutShortFails() throws InterruptedException {
        assertEquals("TEST_FAILED", picture("REAR_CAMERA", FEATURE_CAMERA, 0, 8));
    }

    @Test
    public void cameraAbsent() {
        // No camera feature is declared, so absence is recorded without any time passing.
        open("FRONT_CAMERA", ACCESS_FINE_LOCATION);
        assertEquals("HARDWARE_ABSENT", result("FRONT_CAMERA", 0));
    }

    @Test
    public void cameraDenied() {
        camera("FRONT_CAMERA", FEATURE_CAMERA_FRONT);
        s.answerPermission(false);
        assertEquals("PERMISSION_DENIED", result("FRONT_CAMERA", 100));
    }

    @Test
    public void cameraWithoutAValidPictureFailsAfterFourSeconds() {
        // CAMERA is granted but, without the two shadows, no valid picture arrives, and the page
        // fails between 3.9 and 4.1 s.
        camera("REAR_CAMERA", FEATURE_CAMERA, CAMERA);
        assertNull(result("REAR_CAMERA", 3900));
        assertEquals("TEST_FAILED", result("REAR_CAMERA", 200));
    }

    /**
     * The recorder the page created, captured by the source provider set in mic.
     */
    private AudioRecord record;

    /** A microphone whose every buffer ends with a sample of this height; the recorder is kept in {@link #record}. */
    private void mic(int peak) {
        // The provider is called when the page creates its recorder, which it keeps, and returns
        // the source the shadow reads samples from.
        ShadowAudioRecord.setSourceProvider(r -> {
            record = r;
            return new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInShortArray(short[] buf, int offset, int size, boolean blocking) {
                    // Each read reports the full size but sets only the last sample of the
                    // requested range to peak.
                    buf[offset + size - 1] = (short) peak;
                    return size;
                }
            };
        });
        open("MIC", ACCESS_FINE_LOCATION);
    }

    @Test
    public void micPasses() {
        // A peak of 21 passes at about 2 s and 20 fails, so only a level above 20 counts as sound.
        mic(21);
        s.answerPermission(true);
        assertNull(result("MIC", 1900));
        assertEquals("PASSED", result("MIC", 200));
        // After the microphone pass the session is on the battery page, and the recorder's state
        // shows it was released.
        assertTrue(s.page() instanceof BatteryTestFragment);
        assertEquals(AudioRecord.STATE_UNINITIALIZED, record.getState()); // released
    }

    @Test
    public void micDenied() {
        mic(21);
        s.answerPermission(false);
        assertEquals("PERMISSION_DENIED", result("MIC", 100));
    }

    @Test
    public void micSilentAtTwentyFails() {
        mic(20);
        s.answerPermission(true);
        assertEquals("TEST_FAILED", result("MIC", 2100));
    }
}
