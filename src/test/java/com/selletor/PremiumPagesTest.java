/*
 * Drives the premium pages (Bluetooth, volume buttons, touch screen, vibration, speaker,
 * proximity) with Robolectric and checks the outcome the session records for each path. A test
 * starts a premium session through reach, which denies any open permission request or else skips
 * pages until the wanted fragment shows. It then plays the user's or the device's part: shadowed
 * features and permissions, activity results, key events, taps, vibrator patterns, spoken text or
 * sensor events. outcome runs the main looper three seconds before reading the reason, so results
 * posted with a delay are seen. The fields s, page and answered carry state from reach to the
 * per-page helpers within one test.
 */
package com.selletor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.selletor.device.ui.BluetoothTestFragment;
import com.selletor.device.ui.ProximityTestFragment;
import com.selletor.device.ui.SpeakerTestFragment;
import com.selletor.device.ui.TouchTestFragment;
import com.selletor.device.ui.VibrationTestFragment;
import com.selletor.device.ui.VolumeTestFragment;
import com.selletor.manseta.activity.TouchScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import selletor.testmydevice.R;

/** Each premium page run to a pass in a session, then each failure reason. */
@RunWith(RobolectricTestRunner.class)
public class PremiumPagesTest {
    /**
     * Answer buttons in on-screen order, so OPTIONS[n - 1] is the button for the number n; the
     * vibration and speaker tests index it with a count or digit from 1 to 8.
     */
    static final int[] OPTIONS = {R.id.txtOption1, R.id.txtOption2, R.id.txtOption3, R.id.txtOption4,
            R.id.txtOption5, R.id.txtOption6, R.id.txtOption7, R.id.txtOption8};
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Session under test, replaced by each reach call and read by every helper after it.
     */
    Sessions s;
    /**
     * Root view of the page reach stopped on; tap and the page helpers look views up in it.
     */
    View page;
    /**
     * The permission request answerPermission last denied; reach compares by identity so the same
     * open request is not denied twice, and the page is skipped instead.
     */
    PermissionsRequest answered;

    // Bluetooth

    @Test
    public void bluetoothSwitchedOnThroughTheRequestPasses() {
        // With the permission granted the page goes straight to asking for the adapter to be
        // switched on, which answerEnable checks and answers.
        bluetooth(true);
        answerEnable(true, Activity.RESULT_OK);
        assertEquals("PASSED", outcome("BLUETOOTH"));
    }

    @Test
    public void bluetoothAbsent() {
        // FEATURE_BLUETOOTH is left unset and the page is never reached; the outcome is read
        // straight after start.
        s = new Sessions(app, true).start();
        assertEquals("HARDWARE_ABSENT", outcome("BLUETOOTH"));
    }

    @Test
    public void bluetoothPermissionDenied() {
        bluetooth(false);
        // No grant was given, so the page's open request is denied here and must ask for BLUETOOTH
        // alone.
        answerPermission(Manifest.permission.BLUETOOTH);
        assertEquals("PERMISSION_DENIED", outcome("BLUETOOTH"));
    }

    @Test
    public void bluetoothStaysOff() {
        bluetooth(true);
        // The adapter stays off and the request comes back cancelled, which is recorded as
        // disabled rather than failed.
        answerEnable(false, Activity.RESULT_CANCELED);
        assertEquals("HARDWARE_DISABLED", outcome("BLUETOOTH"));
    }

    private void bluetooth(boolean granted) {
        // Declaring the feature lets the page go on to the permission and enable checks instead of
        // reporting absence.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        if (granted)
            shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH);
        reach(BluetoothTestFragment.class);
    }

    private void answerEnable(boolean on, int resultCode) {
        // The page's pending start-for-result must be the system's enable request before it is
        // answered.
        IntentForResult request = shadowOf(s.activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        // The shadow adapter is switched before the result is delivered, so whatever the page
        // reads when the result arrives already reflects the user's choice.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
        shadowOf(s.activity).receiveResult(request.intent, resultCode, null);
    }

    // Volume buttons

    @Test
    public void volumeUpAndDownPass() {
        reach(VolumeTestFragment.class);
        press(KeyEvent.KEYCODE_VOLUME_UP);
        press(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals("PASSED", outcome("VOLUME_BUTTON"));
    }

    @Test
    public void oneVolumeButtonDoesNotPass() {
        reach(VolumeTestFragment.class);
        press(KeyEvent.KEYCODE_VOLUME_UP);
        // The same key twice leaves volume down unpressed, so no outcome is recorded even after 3
        // s.
        press(KeyEvent.KEYCODE_VOLUME_UP);
        assertNull(outcome("VOLUME_BUTTON"));
    }

    private void press(int key) {
        // Events go through the window's decor view, as a hardware key would, and each press is a
        // down followed by an up.
        View window = s.activity.getWindow().getDecorView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    // Touch screen

    IntentForResult touchRequest;

    @Test
    public void wipingEveryTilePassesTouch() {
        TouchScreenActivity touch = startTouchScreen();
        // Wipes the whole touch view through the shared drawing helper, after which the touch
        // activity should finish with its result.
        DrawnViewsTest.wipe(touch.findViewById(R.id.touchView), -1, -1);
        returnFrom(touch);
        assertEquals("PASSED", outcome("TOUCH_SENSITIVITY"));
    }

    @Test
    public void skipFromTheTouchPromptFails() {
        TouchScreenActivity touch = startTouchScreen();
        // Two minutes with no touches bring up the continue_test prompt in the touch activity; its
        // negative button ends the test as failed.
        Sessions.run(2 * 60 * 1000);
        click(touch.getSupportFragmentManager(), "continue_test", DialogInterface.BUTTON_NEGATIVE);
        returnFrom(touch);
        assertEquals("TEST_FAILED", outcome("TOUCH_SENSITIVITY"));
    }

    private TouchScreenActivity startTouchScreen() {
        reach(TouchTestFragment.class);
        // Start launches TouchScreenActivity for a result; Robolectric only records the intent, so
        // it is checked here and the activity is built from it.
        page.findViewById(R.id.txtStart).performClick();
        touchRequest = shadowOf(s.activity).getNextStartedActivityForResult();
        assertEquals(TouchScreenActivity.class.getName(), touchRequest.intent.getComponent().getClassName());
        // setup() takes the built activity through create, start and resume so its views and
        // timers are live.
        return Robolectric.buildActivity(TouchScreenActivity.class, touchRequest.intent).setup().get();
    }

    private void returnFrom(TouchScreenActivity touch) {
        // The touch activity must have finished itself; its result code and intent are then
        // delivered to the session activity as the answer to the captured request.
        assertTrue(touch.isFinishing());
        shadowOf(s.activity).receiveResult(touchRequest.intent, shadowOf(touch).getResultCode(),
                shadowOf(touch).getResultIntent());
    }

    // Vibration

    @Test
    public void choosingThePulseCountPassesVibration() {
        shadowOf(app).grantPermissions(Manifest.permission.VIBRATE);
        reach(VibrationTestFragment.class);
        // pulses() is the number of buzzes played, so OPTIONS[count - 1] is the right answer.
        tap(OPTIONS[pulses() - 1]);
        assertEquals("PASSED", outcome("VIBRATION"));
    }

    @Test
    public void choosingAnotherCountFailsVibration() {
        shadowOf(app).grantPermissions(Manifest.permission.VIBRATE);
        reach(VibrationTestFragment.class);
        // count % 4 never equals count - 1: a count of 3 taps OPTIONS[3], the answer 4, and a
        // count of 4 wraps to OPTIONS[0], the answer 1, so the chosen answer is always wrong.
        tap(OPTIONS[pulses() % 4]);
        assertEquals("TEST_FAILED", outcome("VIBRATION"));
    }

    @Test
    public void retryStartsVibrationOver() {
        shadowOf(app).grantPermissions(Manifest.permission.VIBRATE);
        reach(VibrationTestFragment.class);
        // The first run leaves the options showing; tapping the same button again must reset it to
        // Start Test and hide the options before a fresh run is answered.
        pulses();
        tap(R.id.txtStartRetry);
        assertEquals("Start Test", ((TextView) page.findViewById(R.id.txtStartRetry)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.linInputMode).getVisibility());
        tap(OPTIONS[pulses() - 1]);
        assertEquals("PASSED", outcome("VIBRATION"));
    }

    @Test
    public void vibrationPermissionDenied() {
        // Without the VIBRATE grant the page's request is still open once reached, and is denied
        // here.
        reach(VibrationTestFragment.class);
        answerPermission(Manifest.permission.VIBRATE);
        assertEquals("PERMISSION_DENIED", outcome("VIBRATION"));
    }

    /** Taps Start and returns the number of pulses played, once the options show. */
    private int pulses() {
        tap(R.id.txtStartRetry);
        // An Android vibration pattern alternates wait and buzz durations, so half its length
        // counts the buzzes; it is read before the looper runs any further.
        int count = shadowOf(app.getSystemService(Vibrator.class)).getPattern().length / 2;
        // Five seconds let the pattern play out and the answer options appear, which the next line
        // checks.
        Sessions.run(5000);
        assertEquals(View.VISIBLE, page.findViewById(R.id.linInputMode).getVisibility());
        return count;
    }

    // Speaker

    @Test
    public void tappingTheSpokenDigitsPassesSpeaker() {
        // Each spoken digit is answered in spoken order with the option of that number.
        List<Integer> digits = speak();
        for (int digit : digits)
            tap(OPTIONS[digit - 1]);
        assertEquals("PASSED", outcome("SPEAKER"));
    }

    @Test
    public void aWrongDigitFailsSpeaker() {
        List<Integer> digits = speak();
        // Finds the smallest number from 1 that was not spoken; with four distinct digits it is at
        // most 5, so it stays within the eight options. For spoken 1 2 3 6 it is 4, tapped last in
        // place of 6.
        int wrong = 1;
        while (digits.contains(wrong))
            wrong++;
        digits.set(3, wrong);
        for (int digit : digits)
            tap(OPTIONS[digit - 1]);
        assertEquals("TEST_FAILED", outcome("SPEAKER"));
    }

    /** Starts the readout and returns the four digits the engine spoke. */
    private List<Integer> speak() {
        // The shadow engine reports only registered languages as available, so US English is
        // registered before the page creates its engine.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        reach(SpeakerTestFragment.class);
        tap(R.id.txtStartRetry);
        // Start created the engine; the test completes its initialisation by calling the page's
        // listener with SUCCESS, and idling lets the page speak.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        Sessions.idle();
        List<Integer> digits = new ArrayList<>();
        // The spoken text holds the digits separated by single spaces; each becomes an integer.
        for (String digit : shadowOf(tts).getLastSpokenText().trim().split(" "))
            digits.add(Integer.parseInt(digit));
        assertEquals(4, digits.size());
        // Four distinct digits in 1 to 8 guarantee each maps to an option and that the wrong-digit
        // test can find an unused one.
        assertEquals(4, digits.stream().distinct().filter(d -> d >= 1 && d <= 8).count());
        return digits;
    }

    // Proximity

    Sensor proximity;

    @Test
    public void aChangeOfTheProximityReadingPasses() {
        reachProximity();
        // Two different readings count as a change of proximity.
        reading(5);
        reading(0);
        assertEquals("PASSED", outcome("PROXIMITY_SENSOR"));
    }

    @Test
    public void skipFromTheStrugglingDialog() {
        reachProximity();
        // Thirty seconds with no change bring up ContinueDialog in the list fragment's child
        // manager; its negative button records a skip.
        Sessions.run(30 * 1000);
        click(s.list().getChildFragmentManager(), "ContinueDialog", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("SKIPPED", outcome("PROXIMITY_SENSOR"));
    }

    @Test
    public void retryFromTheStrugglingDialogWaitsAgain() {
        reachProximity();
        Sessions.run(30 * 1000);
        FragmentManager fm = s.list().getChildFragmentManager();
        // Retry restarts the 30 s wait: after 29 s no dialog shows, at 30 s it is back, and still
        // no outcome is recorded.
        click(fm, "ContinueDialog", DialogInterface.BUTTON_POSITIVE);
        Sessions.run(29 * 1000);
        assertNull(fm.findFragmentByTag("ContinueDialog"));
        Sessions.run(1000);
        assertNotNull(fm.findFragmentByTag("ContinueDialog"));
        assertNull(outcome("PROXIMITY_SENSOR"));
    }

    private void reachProximity() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY, true);
        // A shadow proximity sensor is added to the sensor manager before the page is reached, so
        // the page finds one when it registers its listener.
        proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(proximity);
        reach(ProximityTestFragment.class);
    }

    private void reading(float value) {
        // Delivers a single-value event to every listener the page registered for this sensor.
        shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[] {value}).build());
    }

    // Helpers

    /** Starts a premium session and skips pages until the given one shows. */
    private void reach(Class<? extends Fragment> pageClass) {
        s = new Sessions(app, true).start();
        // Each round either denies a request that is open and not yet answered, or skips the
        // current page; the cap of 20 rounds fails the test instead of looping forever when the
        // page never shows.
        for (int i = 0; !pageClass.isInstance(s.page()); i++) {
            assertTrue(i < 20);
            if (shadowOf(s.activity).getLastRequestedPermission() != answered)
                answerPermission(null);
            else
                s.skip();
        }
        page = s.page().getView();
    }

    /** Denies the open permission request as the system's dialog does, after checking what it asks. */
    private void answerPermission(String expected) {
        // The request is remembered before it is denied so that reach treats it as handled on the
        // next round.
        answered = shadowOf(s.activity).getLastRequestedPermission();
        // The returned array is the permissions that were asked for; it is checked only when an
        // expected permission is given.
        String[] asked = s.answerPermission(false);
        if (expected != null)
            assertArrayEquals(new String[] {expected}, asked);
        // Idling lets the page handle the denial before the caller looks at it.
        Sessions.idle();
    }

    private void tap(int id) {
        page.findViewById(id).performClick();
        Sessions.idle();
    }

    private static void click(FragmentManager fm, String tag, int button) {
        ((AlertDialog) ((DialogFragment) fm.findFragmentByTag(tag)).getDialog()).getButton(button).performClick();
        Sessions.idle();
    }

    /** After 3 s: "PASSED", the fail reason, or null while the test has no result. */
    private String outcome(String name) {
        // Three seconds of the main looper let results posted with a delay be recorded before
        // reading.
        Sessions.run(3000);
        return s.outcome(name);
    }
}
