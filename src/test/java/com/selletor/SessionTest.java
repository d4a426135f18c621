/*
 * Checks the session as a whole: which tests the free and premium lists hold, the order they run
 * in, how skips, service intents, screen recreation and pausing are handled, and the report the
 * activity returns. Helpers turn runner state into short strings: names lists the runner's probes,
 * results gives name:reason pairs and icons reads each icon page's colour. Sessions tests go
 * through the activity and the MansetaService instance; the last two tests drive TestRunner and
 * its probes directly, pinning lookup rules, first-result-wins and the handling of answers that
 * arrive before a probe is attached.
 */
package com.selletor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.selletor.device.check.gps.state.LocationTestState;
import com.selletor.device.check.gps.state.PermissionTestState;
import com.selletor.diagnostics.HardwareComponentFactory;
import com.selletor.diagnostics.TestRunner;
import com.selletor.manseta.psar442v.MansetaService;
import com.selletor.probe.callback.ResultListener;
import com.selletor.probe.check.Probe;
import com.selletor.probe.model.Outcome;
import com.selletor.probe.model.HardwareTestResult;
import com.selletor.probe.model.TestReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import selletor.testmydevice.R;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The premium list without proximity, in run order.
     */
    private static final String FULL = "BLUETOOTH WIFI GPS FRONT_CAMERA REAR_CAMERA MIC VOLUME_BUTTON "
            + "TOUCH_SENSITIVITY VIBRATION SPEAKER BATTERY";

    private void feature(String name) {
        shadowOf(app.getPackageManager()).setSystemFeature(name, true);
    }

    private static String names(Sessions s) {
        StringBuilder b = new StringBuilder();
        // Names joined by single spaces; the leading space is trimmed.
        for (Probe p : s.service.getTestManager().getComponents()) b.append(' ').append(p.getName());
        return b.toString().trim();
    }

    /** name:reason of each result, in order (reason "ok" for a pass). */
    private static String results(List<HardwareTestResult> rs) {
        StringBuilder b = new StringBuilder();
        for (HardwareTestResult r : rs)
            b.append(' ').append(r.getTestName()).append(':').append(r.getOutcome().isPassed() ? "ok" : r.getOutcome().getReason());
        return b.toString().trim();
    }

    private static ViewPager pager(Sessions s, int id) {
        return s.list().getView().findViewById(id);
    }

    /** Each icon page in order: P passed, F failed, R running, - pending, by its layout's colour. */
    private String icons(Sessions s) {
        // Icon pages are children of this ViewPager, which need not hold them in page order, so
        // they are sorted by their left edge.
        ViewGroup g = pager(s, R.id.viewPagerHardwareList);
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) pages.add(g.getChildAt(i));
        pages.sort((a, b) -> a.getLeft() - b.getLeft()); // pages lie side by side in their order
        int[] colours = {R.color.colorPrimary, R.color.my_red, R.color.colorAccent, R.color.grey};
        StringBuilder b = new StringBuilder();
        for (View v : pages) {
            int c = ((ColorDrawable) v.findViewById(R.id.imgHardware).getBackground()).getColor();
            // A colour's index in the array picks its letter from "PFR-", so primary gives P and
            // grey gives -; a colour not in the array adds no letter.
            for (int i = 0; i < 4; i++) if (app.getColor(colours[i]) == c) b.append("PFR-".charAt(i));
        }
        return b.toString();
    }

    private static void status(Sessions s, String type, boolean passed, String reason) {
        // Builds the intent another sender would give the service, with hardware_type, test_status
        // and an optional failure_reason, and hands it to onStartCommand directly.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MansetaService.class)
                .putExtra("hardware_type", type).putExtra("test_status", passed);
        if (reason != null) i.putExtra("failure_reason", reason);
        s.service.onStartCommand(i, 0, 1);
    }

    @Test
    public void freeSessionRunsEachTestInTurnAndReturnsReports() {
        // Wi-Fi is present, on and connected, and the battery is present and good at 30.0 °C, so
        // both of those pages can pass.
        feature(PackageManager.FEATURE_WIFI);
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setNetworkId(1);
        shadowOf(wifi).setConnectionInfo(info);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300));
        Sessions s = new Sessions(app, false).start();
        assertEquals("WIFI GPS FRONT_CAMERA REAR_CAMERA MIC BATTERY", names(s));
        // The Wi-Fi page passed during start, GPS is running and the other four are pending.
        assertEquals("PR----", icons(s)); // Wi-Fi is connected: it passed
        assertEquals(1, pager(s, R.id.viewPagerHardware).getCurrentItem());
        assertEquals("GPS", s.currentName());

        s.skip(); // then no cameras, no microphone permission, a good battery
        // Five seconds let the remaining pages end on their own and the activity finish.
        Sessions.run(5000);
        assertEquals("PFFFFR", icons(s));
        // The activity returns RESULT_OK with a data extra holding one TestReport per test, in run
        // order.
        assertEquals(Activity.RESULT_OK, shadowOf(s.activity).getResultCode());
        assertTrue(s.activity.isFinishing());
        @SuppressWarnings("unchecked")
        ArrayList<TestReport> data = (ArrayList<TestReport>) shadowOf(s.activity).getResultIntent().getSerializableExtra("data");
        StringBuilder b = new StringBuilder();
        for (TestReport r : data)
            b.append(' ').append(r.getMessage()).append(':').append(r.getStatus().isPassed() ? "ok" : r.getStatus().getReason());
        assertEquals("WIFI:ok GPS:SKIPPED FRONT_CAMERA:HARDWARE_ABSENT REAR_CAMERA:HARDWARE_ABSENT "
                + "MIC:PERMISSION_DENIED BATTERY:ok", b.toString().trim());
    }

    @Test
    public void skipOnAnAutomaticPageFailsItOnceAndMovesOn() {
        ShadowChoreographer.setPaused(true); // the progress bar runs its real 2 s
        Sessions s = new Sessions(app, false).start();
        Sessions.frames(100); // the pages are laid out on the first frames
        // A one-element array so the anonymous listener can count attachments.
        int[] gpsAttached = {0};
        s.service.getTestManager().addListener(new ResultListener() {
            public void onProbeAttached(TestRunner r, Probe p) { if (p.getName().equals("GPS")) gpsAttached[0]++; }
            public void onProbeCompleted(TestRunner r, Probe p, Outcome o) {}
        });
        View skip = s.page().getView().findViewById(R.id.txtSkipTest);
        // The second click must not record a second result or skip a second page.
        skip.performClick();
        skip.performClick();
        Sessions.frames(3000);
        assertEquals(1, gpsAttached[0]); // not again when the Wi-Fi bar ends
        assertEquals("WIFI:SKIPPED", results(s.service.getTestManager().getResults()));
        assertEquals("GPS", s.currentName());
        assertEquals(1, pager(s, R.id.viewPagerHardware).getCurrentItem());
    }

    @Test
    public void skipOnARunningCameraPageFailsItOnceAndMovesOn() {
        feature(PackageManager.FEATURE_CAMERA);
        feature(PackageManager.FEATURE_CAMERA_FRONT);
        // The back camera keeps the default facing of 0; the front one is given facing 1.
        Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Sessions s = new Sessions(app, false).start();
        // Two skips pass the Wi-Fi and GPS pages to reach the front camera.
        s.skip();
        s.skip();
        assertEquals("FRONT_CAMERA", s.currentName());
        ViewGroup preview = s.page().getView().findViewById(R.id.frameHwProgressContainer);
        // A child in the container shows the preview is running when Skip is pressed.
        assertEquals(1, preview.getChildCount());
        View skip = s.page().getView().findViewById(R.id.txtSkipTest);
        skip.performClick();
        skip.performClick();
        Sessions.run(1000);
        assertEquals("WIFI:SKIPPED GPS:SKIPPED FRONT_CAMERA:SKIPPED", results(s.service.getTestManager().getResults()));
        assertEquals("REAR_CAMERA", s.currentName());
        assertEquals(3, pager(s, R.id.viewPagerHardware).getCurrentItem());
    }

    /** Attached tests by name, in order, from now on. */
    private static List<String> attached(Sessions s) {
        List<String> names = new ArrayList<>();
        // The listener is added only now, so tests attached before this call are not in the list.
        s.service.getTestManager().addListener(new ResultListener() {
            public void onProbeAttached(TestRunner r, Probe p) { names.add(p.getName()); }
            public void onProbeCompleted(TestRunner r, Probe p, Outcome o) {}
        });
        return names;
    }

    @Test
    public void aRecreatedSessionScreenKeepsOneListAndGoesOn() {
        Sessions s = new Sessions(app, false).start();
        List<String> attached = attached(s);
        // recreate replaces the activity, so the session's activity reference is updated before
        // use.
        s.controller.recreate(); // a rotation, say
        s.activity = s.controller.get();
        Sessions.idle();
        // A single fragment after recreation means the list fragment was restored and not added
        // twice.
        assertEquals(1, s.activity.getSupportFragmentManager().getFragments().size());
        // At most 10 skips, enough for the six free tests.
        for (int i = 0; i < 10 && !s.activity.isFinishing(); i++) s.skip();
        assertTrue(s.activity.isFinishing());
        assertEquals("[WIFI, GPS, FRONT_CAMERA, REAR_CAMERA, MIC, BATTERY]", attached.toString());
    }

    @Test
    public void leavingAndComingBackDuringTheFirstTestRunsItOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowChoreographer.setPaused(true); // the progress bar runs its real 2 s
        Sessions s = new Sessions(app, false).start();
        // The location grant and 500 ms of frames put the Wi-Fi page into its scan before the
        // screen is stopped and started again.
        Sessions.frames(500); // the Wi-Fi scan is under way
        List<String> attached = attached(s);
        s.controller.pause().stop();
        s.controller.start().resume();
        // The scan then finds a network and announces it, so the Wi-Fi test passes after the
        // restart.
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(Collections.singletonList(new ScanResult()));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        Sessions.frames(3000);
        assertEquals("WIFI:ok", results(s.service.getTestManager().getResults()));
        assertEquals("[WIFI, GPS]", attached.toString()); // GPS once, though the bar ended for each start
    }

    @Test
    public void passIntentToTheServicePassesTheCurrentTest() {
        Sessions s = new Sessions(app, false).start();
        // A pass for the current test is recorded, and 2.5 s later the session has moved on to
        // GPS.
        status(s, "WIFI", true, null);
        Sessions.run(2500);
        assertEquals("WIFI:ok", results(s.service.getTestManager().getResults()));
        assertEquals("GPS", s.currentName());
    }

    @Test
    public void failIntentsRecordTheirReasonAndOthersAreIgnored() {
        Sessions s = new Sessions(app, false).start();
        status(s, "GPS", false, "HARDWARE_DISABLED"); // not the current test
        assertEquals(0, s.service.getTestManager().getResults().size());
        // A fail with no failure_reason is recorded as TEST_FAILED.
        status(s, "WIFI", false, null);
        Sessions.run(2500);
        // GPS is current by now, so its fail is recorded with the given reason; subList keeps only
        // the first two results.
        status(s, "GPS", false, "HARDWARE_DISABLED");
        assertEquals("WIFI:TEST_FAILED GPS:HARDWARE_DISABLED", results(s.service.getTestManager().getResults().subList(0, 2)));
    }

    @Test
    public void fullListWithProximityRunsToTheEnd() {
        feature(PackageManager.FEATURE_SENSOR_PROXIMITY);
        Sessions s = new Sessions(app, true).start();
        // Proximity is added at the end only when its feature is declared.
        assertEquals(FULL + " PROXIMITY_SENSOR", names(s));
        for (int i = 0; i < 15 && !s.activity.isFinishing(); i++) s.skip();
        assertTrue(s.activity.isFinishing());
        // With no battery broadcast in this test, the battery page fails instead of passing.
        assertEquals("BLUETOOTH:HARDWARE_ABSENT WIFI:SKIPPED GPS:SKIPPED FRONT_CAMERA:HARDWARE_ABSENT "
                + "REAR_CAMERA:HARDWARE_ABSENT MIC:PERMISSION_DENIED VOLUME_BUTTON:SKIPPED TOUCH_SENSITIVITY:SKIPPED "
                + "VIBRATION:SKIPPED SPEAKER:SKIPPED BATTERY:TEST_FAILED PROXIMITY_SENSOR:SKIPPED",
                results(s.service.getTestManager().getResults()));
    }

    @Test
    public void fullListWithoutProximityHasEleven() {
        assertEquals(FULL, names(new Sessions(app, true).start()));
    }

    @Test
    public void runnerAndProbeRules() {
        // Duplicate names give separate probes; findComponent returns the first match, null for an
        // empty name, and createComponent throws for a name it has no probe for.
        TestRunner r = new TestRunner(app, HardwareComponentFactory.createComponents(Arrays.asList("GPS", "GPS", "BATTERY")));
        Probe first = r.getComponents().get(0);
        assertSame(first, r.findComponent("GPS"));
        assertSame(r.getComponents().get(2), r.findComponent("BATTERY"));
        assertNull(r.findComponent(""));
        assertThrows(RuntimeException.class, () -> HardwareComponentFactory.createComponent("NFC"));

        // After advance the runner waits; startCurrent then starts the current probe and returns
        // true.
        r.advance();
        assertEquals(TestRunner.State.WAITING, r.getState());
        assertTrue(r.startCurrent()); // waits for the location permission
        assertEquals(TestRunner.State.STARTED, r.getState());
        // Only the first result counts: the later pass, fail and state-driven pass are ignored.
        first.fail("SKIPPED");
        first.pass();
        first.fail("TEST_FAILED");
        first.setState(p -> p.pass());
        assertEquals("GPS:SKIPPED", results(r.getResults()));
        // The result finishes the runner's turn and makes the second GPS probe current.
        assertEquals(TestRunner.State.FINISHED, r.getState());
        assertSame(r.getComponents().get(1), r.getCurrentComponent());

        r.startCurrent();
        r.getCurrentComponent().pass();
        // Started with no battery broadcast, the battery probe fails at once, leaving no current
        // probe, and startCurrent then returns false.
        r.startCurrent(); // no battery broadcast
        assertNull(r.getCurrentComponent());
        assertFalse(r.startCurrent());
        assertEquals("GPS:SKIPPED GPS:ok BATTERY:TEST_FAILED", results(r.getResults()));
    }

    @Test
    public void answersBeforeCheckAreHeldAndReplayed() {
        // Location is switched off so the location state's check gives the disabled reason.
        shadowOf(app.getSystemService(android.location.LocationManager.class)).setLocationEnabled(false);
        TestRunner r = new TestRunner(app, HardwareComponentFactory.createComponents(Arrays.asList("GPS", "GPS")));
        r.startCurrent();
        // The state's answer is set before it is attached to a probe; nothing is recorded until
        // setState replays it.
        PermissionTestState denied = new PermissionTestState();
        denied.setResult(false);
        assertEquals(0, r.getResults().size());
        r.getCurrentComponent().setState(denied);

        r.startCurrent();
        LocationTestState location = new LocationTestState();
        // proceed runs before the state is attached, and still only one result exists; attaching
        // it records the second.
        location.proceed();
        assertEquals(1, r.getResults().size());
        r.getCurrentComponent().setState(location);
        assertEquals("GPS:PERMISSION_DENIED GPS:HARDWARE_DISABLED", results(r.getResults()));
    }
}
