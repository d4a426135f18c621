/*
 * Tests the splash screen with the remote config stub serving values that each test chooses.
 * launch() sets the activity up and idles the looper, which completes the stub's posted fetch and
 * whatever the activity does next. termsThenMain covers the terms gate and the move to
 * MainActivity. update() accepts the terms and serves remote version 9.5 with a forceful flag, and
 * the tests after it check the update dialog's buttons.
 */
package com.selletor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.selletor.utils.AppPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import selletor.testmydevice.R;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * The served values are static in the stub, so they are cleared after each test to keep them
     * out of the next one.
     */
    @After
    public void serveNothing() {
        FirebaseRemoteConfig.setServerValues(Map.of());
    }

    private SplashActivity launch() {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Sessions.idle();
        return a;
    }

    /** At 9.0: terms need the tick, the fetch leads to the main screen, a later launch skips them. */
    @Test
    public void termsThenMain() {
        // With nothing served, only the XML defaults apply.
        FirebaseRemoteConfig.setServerValues(Map.of());
        SplashActivity a = launch();
        a.findViewById(R.id.btnLogin).performClick();
        // A click without the tick shows a toast and leaves acceptance unsaved.
        assertEquals("Please check Privacy Policy", ShadowToast.getTextOfLatestToast());
        assertFalse(new AppPrefs(a).isAccepted());
        a.findViewById(R.id.chkTerms).performClick();
        a.findViewById(R.id.btnLogin).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.pBarSplash).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.viewTerms).getVisibility());
        assertTrue(new AppPrefs(a).isAccepted());
        // Idling completes the fetch that accepting started, which leads on to MainActivity.
        Sessions.idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        // A second launch, not idled, already reads the saved acceptance: it hides the terms and
        // shows the progress bar.
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, later.findViewById(R.id.viewTerms).getVisibility());
        assertEquals(View.VISIBLE, later.findViewById(R.id.pBarSplash).getVisibility());
    }

    /** Accepted user, remote version 9.5 with the given flag: the update dialog, without the "test" notes. */
    private SplashActivity update(String flag) {
        new AppPrefs(RuntimeEnvironment.getApplication()).setAccepted(true);
        // The tests below pass "0" for an optional update and "1" for a forced one.
        FirebaseRemoteConfig.setServerValues(Map.of("test_my_device_android_version", "9.5",
                "test_my_device_android_version_forceful", flag));
        SplashActivity a = launch();
        assertFalse(text(R.id.tvDialogMessage).contains("test"));
        return a;
    }

    private static String text(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static View button(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void optionalUpdateYesOpensMarket() {
        SplashActivity a = update("0");
        assertEquals("YES, SURE", text(R.id.btnYes));
        button(R.id.btnYes).performClick();
        // A market URI built from the package name, so the Play app opens on this app's page.
        assertEquals("market://details?id=selletor.testmydevice", shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void optionalUpdateNoOpensMain() {
        SplashActivity a = update("0");
        button(R.id.btnNo).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forcedUpdateOnlyGoesToPlay() {
        update("1");
        assertEquals("OK, TAKE ME TO GOOGLE PLAY", text(R.id.btnYes));
        // isShown is false when the No button or any of its parents is hidden; the dialog itself
        // stays open.
        assertFalse(button(R.id.btnNo).isShown());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
