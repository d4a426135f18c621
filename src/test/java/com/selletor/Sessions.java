package com.selletor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selletor.device.ui.HardwareListFragment;
import com.selletor.manseta.psar442v.MansetaService;
import com.selletor.utils.AppPrefs;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import selletor.testmydevice.R;

/** Test helper: a test session as Android starts it, with the real MansetaService bound. */
public class Sessions {
    public final MansetaService service = Robolectric.buildService(MansetaService.class).create().get();
    public ActivityController<ActivityBattery> controller;
    public ActivityBattery activity;

    public Sessions(Application app, boolean premium) {
        new AppPrefs(app).setPremiumUser(premium);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MansetaService.class), service.onBind(null));
    }

    public Sessions start() {
        controller = Robolectric.buildActivity(ActivityBattery.class).setup();
        activity = controller.get();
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

    public HardwareListFragment list() {
        return (HardwareListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layoutTester);
    }

    public String currentName() {
        return service.getTestManager().getCurrentComponent() == null ? null
                : service.getTestManager().getCurrentComponent().getName();
    }

    /** The test page that the test pager shows now. */
    public Fragment page() {
        ViewPager pager = list().getView().findViewById(R.id.viewPagerHardware);
        for (Fragment f : list().getChildFragmentManager().getFragments())
            if (f.getView() != null && pager.getCurrentItem() == service.getTestManager().getComponents().indexOf(
                    service.getTestManager().findComponent(nameOf(f))))
                return f;
        return null;
    }

    private static String nameOf(Fragment f) {
        try {
            java.lang.reflect.Method m = f.getClass().getDeclaredMethod("getHardwareKey");
            m.setAccessible(true);
            return (String) m.invoke(f);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public void skip() {
        page().getView().findViewById(R.id.txtSkipTest).performClick();
        run(1000);
    }
}
