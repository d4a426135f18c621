/*
 * Builds a Robolectric test session around ActivityBattery with a MansetaService created in the
 * test and registered so that binding to that component gets the service's binder. The constructor
 * must run before start(): it stores the premium flag in AppPrefs and registers the binding, and
 * start() then sets up the activity and drains the main looper. Later helpers read state through
 * the shared service's test manager and through the activity's fragment tree, and move time
 * forward with idle, run and frames.
 */
package com.selletor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selletor.device.ui.HardwareListFragment;
import com.selletor.manseta.psar442v.MansetaService;
import com.selletor.probe.model.HardwareTestResult;
import com.selletor.utils.AppPrefs;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import selletor.testmydevice.R;

/** Test helper: a test session as Android starts it, with the real MansetaService bound. */
public class Sessions {
    /**
     * The same instance answers the activity's binding and is queried by currentName, page and
     * outcome, so tests read the state that the activity drives.
     */
    public final MansetaService service = Robolectric.buildService(MansetaService.class).create().get();
    public ActivityController<ActivityBattery> controller;
    public ActivityBattery activity;

    public Sessions(Application app, boolean premium) {
        new AppPrefs(app).setPremiumUser(premium);
        // Robolectric hands this binder to any bindService aimed at MansetaService's component
        // name; without it the activity's bind would get no connection.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MansetaService.class), service.onBind(null));
    }

    public Sessions start() {
        controller = Robolectric.buildActivity(ActivityBattery.class).setup();
        activity = controller.get();
        // setup() returns after resume, but work posted to the main looper runs only when the
        // looper is idled.
        idle();
        return this;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets delays and animations pass. */
    public static void run(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Lets time pass 10 ms at a time, so that a paused choreographer's frames, and the bars they drive, come too. */
    public static void frames(long millis) {
        // Example: frames(25) runs at t = 0, 10 and 20, so three steps of 10 ms and 30 ms pass in
        // all; the total rounds up to the next multiple of 10.
        for (long t = 0; t < millis; t += 10)
            run(10);
    }

    public HardwareListFragment list() {
        // Throws ClassCastException if layoutTester holds a fragment of another type.
        return (HardwareListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layoutTester);
    }

    public String currentName() {
        // Null while the test manager has no current component.
        return service.getTestManager().getCurrentComponent() == null ? null
                : service.getTestManager().getCurrentComponent().getName();
    }

    /** The test page that the test pager shows now. */
    public Fragment page() {
        ViewPager pager = list().getView().findViewById(R.id.viewPagerHardware);
        // A child fragment counts as the current page when its component, looked up through its
        // key, sits at the pager's current index; fragments without a view are skipped, and null
        // comes back when none matches.
        for (Fragment f : list().getChildFragmentManager().getFragments())
            if (f.getView() != null && pager.getCurrentItem() == service.getTestManager().getComponents().indexOf(
                    service.getTestManager().findComponent(nameOf(f))))
                return f;
        return null;
    }

    private static String nameOf(Fragment f) {
        try {
            // getDeclaredMethod sees only methods declared on the fragment's own class, not
            // inherited ones; setAccessible lets a private one be called.
            java.lang.reflect.Method m = f.getClass().getDeclaredMethod("getHardwareKey");
            m.setAccessible(true);
            return (String) m.invoke(f);
        } catch (ReflectiveOperationException e) {
            // Turns a missing or failing method into a test failure.
            throw new AssertionError(e);
        }
    }

    public void skip() {
        page().getView().findViewById(R.id.txtSkipTest).performClick();
        // One second lets the skip's delays and animations finish before the caller checks the
        // next page.
        run(1000);
    }

    /** The named test's reason, "PASSED" for a pass, or null while it has no result. */
    public String outcome(String name) {
        // The first result with a matching name wins.
        for (HardwareTestResult r : service.getTestManager().getResults())
            if (r.getTestName().equals(name))
                return r.getOutcome().isPassed() ? "PASSED" : r.getOutcome().getReason();
        return null;
    }

    /** Answers the page's last permission request as the system's dialog does; returns what it asked. */
    public String[] answerPermission(boolean granted) {
        // Throws NullPointerException if the activity has made no permission request yet.
        ShadowActivity.PermissionsRequest r = shadowOf(activity).getLastRequestedPermission();
        // Only a grant changes the app's permission state, so later permission checks agree with
        // the answer; a denial leaves earlier grants in place.
        if (granted) shadowOf(activity.getApplication()).grantPermissions(r.requestedPermissions);
        int[] results = new int[r.requestedPermissions.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The result carries the names and one code for each name, so the activity receives it as
        // the answer to its permission request.
        shadowOf(activity).receiveResult(activity.getPackageManager().buildRequestPermissionsIntent(r.requestedPermissions),
                Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, r.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        return r.requestedPermissions;
    }
}
