/*
 * Robolectric tests of the home screen that MainActivity hosts. Before each launch they set the
 * tested flag and the purchases the billing client owns. They check the device info and the free
 * and premium buttons. They follow the free-test dialog into the ActivityBattery session, feed
 * returned TestReports back as result rows, and check that an owned purchase counts only with the
 * expected payload. After each test the owned purchases are cleared.
 */
package com.selletor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selletor.billing.BillingClient;
import com.selletor.billing.Purchase;
import com.selletor.probe.model.StatusInfo;
import com.selletor.probe.model.TestReport;
import com.selletor.utils.AppPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import selletor.testmydevice.R;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Set by launch; the text and assertRow helpers read from it.
     */
    private MainActivity a;

    @After
    public void ownNothing() {
        // A static call, so the owned list outlives a test unless emptied here with no arguments.
        BillingClient.setOwnedPurchases();
    }

    private MainActivity launch(boolean tested, Purchase... owned) {
        // Both the flag and the owned purchases are written before the activity is built, so they
        // are in place when onCreate runs.
        new AppPrefs(RuntimeEnvironment.getApplication()).setTested(tested);
        BillingClient.setOwnedPurchases(owned);
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Sessions.idle();
        return a;
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static Purchase premium(String payload) throws Exception {
        // Purchase reads productId and developerPayload from this JSON with optString.
        return new Purchase("{\"productId\":\"premium\",\"developerPayload\":\"" + payload + "\"}");
    }

    /**
     * Free user: the premium button reads FULL TEST, FREE TEST is visible and AppPrefs is not
     * premium.
     */
    private void assertFree() {
        assertEquals("FULL TEST", text(R.id.btnHomePremium));
        assertTrue(a.findViewById(R.id.btnHome).isShown());
        assertFalse(new AppPrefs(a).isPremiumUser());
    }

    /** Device info, FREE TEST and FULL TEST for a free user. */
    @Test
    public void homeShowsDeviceAndFreeButtons() {
        launch(false);
        String info = text(R.id.tvDeviceInfo);
        // Each line is its own assertion message, so a failure shows the missing line.
        for (String s : new String[] {"Model: " + Build.MODEL, "Manufacturer: " + Build.MANUFACTURER,
                "Brand: " + Build.BRAND, "Hardware: " + Build.HARDWARE, "Board: " + Build.BOARD,
                "Android Version: " + Build.VERSION.RELEASE})
            assertTrue(s, info.contains(s));
        assertEquals("FREE TEST", text(R.id.btnHome));
        assertFree();
    }

    /** First time: the interstitial hook leads to the free-test dialog, which starts the session. */
    @Test
    public void freeTestFirstTimeShowsDialog() {
        launch(false).findViewById(R.id.btnHome).performClick();
        assertEquals("RUN FREE TEST !!!", dialogText(R.id.tvDialogTitle));
        // The dialog's purchase button starts ActivityBattery for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPurchase).performClick();
        assertEquals(ActivityBattery.class.getName(),
                shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** Once tested, the session ends on Home: its reports are listed green or red. */
    @Test
    public void testedUserGoesStraightToSessionAndSeesResults() {
        launch(true);
        assertEquals("TEST AGAIN", text(R.id.btnHome));
        a.findViewById(R.id.btnHome).performClick();
        // Kept so the result can be returned against this same intent.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ActivityBattery.class.getName(), started.intent.getComponent().getClassName());
        // A tested user gets no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
        ArrayList<TestReport> data = new ArrayList<>();
        data.add(report("WIFI", true, null));
        data.add(report("REAR_CAMERA", false, "PERMISSION_DENIED"));
        // The reports come back as RESULT_OK under the "data" extra.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("data", data));
        ViewGroup rows = a.findViewById(R.id.layoutResult);
        assertTrue(rows.isShown());
        assertEquals(2, rows.getChildCount());
        assertRow(rows.getChildAt(0), "WIFI", R.color.colorPrimary, R.drawable.vc_result_green);
        // The underscore becomes a space, and a failed report shows in red with the red icon.
        assertRow(rows.getChildAt(1), "REAR CAMERA", R.color.my_red, R.drawable.vc_result_red);
        // The reason is shown with spaces and in parentheses; the toast on the detail shows it
        // without them.
        assertEquals("(PERMISSION DENIED)", ((TextView) rows.getChildAt(1).findViewById(R.id.tvResultReason)).getText().toString());
        rows.getChildAt(1).findViewById(R.id.tvDetail).performClick();
        assertEquals("PERMISSION DENIED", ShadowToast.getTextOfLatestToast());
        assertEquals("TEST AGAIN", text(R.id.btnHome));
        // After a session the user stays marked as tested.
        assertTrue(new AppPrefs(a).isTested());
    }

    private static TestReport report(String name, boolean passed, String reason) {
        TestReport r = new TestReport();
        r.setMessage(name);
        // A passed report has no reason, so null.
        r.setStatus(new StatusInfo(passed, reason));
        return r;
    }

    private void assertRow(View row, String name, int color, int icon) {
        TextView result = row.findViewById(R.id.tvResult);
        assertEquals(name, result.getText().toString());
        assertEquals(a.getColor(color), result.getCurrentTextColor());
        // The icon is matched by the resource id its drawable was created from.
        assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.ivResult)).getDrawable()).getCreatedFromResId());
    }

    /** The upgrade dialog lists twelve tests; the billing stand-in answers unpaid. */
    @Test
    public void upgradeIsCancelled() {
        launch(false).findViewById(R.id.btnHomePremium).performClick();
        String msg = dialogText(R.id.tvDialogMessage);
        // Splitting on a newline, digits and ". " gives one more part than there are numbered
        // items, e.g. "Intro\n1. A\n2. B" gives 3 parts for 2 items.
        assertEquals(12, msg.split("\n\\d+\\. ").length - 1);
        assertTrue(msg.contains("12. Proximity Sensor Test."));
        assertEquals("UPGRADE NOW", dialogText(R.id.btnPurchase));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPurchase).performClick();
        Sessions.idle();
        // The purchase comes back cancelled and the user stays free.
        assertEquals("Purchase cancelled", ShadowToast.getTextOfLatestToast());
        assertFree();
    }

    @Test
    public void ownedPurchaseMakesPremium() throws Exception {
        // The premium sku with this payload makes the user premium: the button reads RUN FULL TEST
        // and FREE TEST is hidden.
        launch(false, premium("MANSETA_PAYLOAD_STRING"));
        assertEquals("RUN FULL TEST", text(R.id.btnHomePremium));
        assertFalse(a.findViewById(R.id.btnHome).isShown());
    }

    @Test
    public void purchaseWithOtherPayloadIsRefused() throws Exception {
        // The same sku with another payload is not accepted.
        launch(false, premium("OTHER"));
        assertFree();
    }
}
