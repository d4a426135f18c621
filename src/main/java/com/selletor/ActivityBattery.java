/*
 * Shows a banner ad and, through a fragment placed in layoutTester, runs a list of hardware test
 * names chosen by the user's premium flag and the device's features. As a ResultSink, accept only
 * logs a single result. acceptAll turns the whole result list into TestReport objects, returns
 * them under the "data" extra with RESULT_OK and closes the activity. onCreate sets context and
 * preferences before anything reads them.
 */
package com.selletor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.selletor.diagnostics.StringList;
import com.selletor.device.ui.HardwareListFragment;
import com.selletor.probe.model.HardwareTestResult;
import com.selletor.probe.model.Reporter;
import com.selletor.probe.model.TestReport;
import com.selletor.probe.model.ResultSink;
import com.selletor.probe.model.StatusInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import selletor.testmydevice.R;

public class ActivityBattery extends AppCompatActivity implements ResultSink {
    private Context context;
    /**
     * Static, so it is shared by every instance; onCreate overwrites it from a string resource
     * before the AdView reads it.
     */
    private static String bannerAdUnitId = "";
    private com.selletor.utils.AppPrefs preferences;
    @Override
    public void accept(HardwareTestResult testResult) {
        // Nothing is stored here, so the data returned to the caller comes only from acceptAll.
        com.selletor.utils.LogUtil.log("onHardwareTestFinished", testResult.getTestName() + "\n" + testResult.getOutcome().isPassed() + "\n" + testResult.getOutcome().getReason());
    }

    @Override
    public void acceptAll(List<HardwareTestResult> testResults) {

        // Holds one TestReport per result, in input order; an empty input list still returns
        // RESULT_OK with an empty list.
        ArrayList<TestReport> data = new ArrayList<>();
        for (int i = 0; i < testResults.size(); i++) {
            com.selletor.utils.LogUtil.log("onAllTestFinished: " + (i + 1), testResults.get(i).getTestName() + " = " + testResults.get(i).getOutcome().isPassed());

            TestReport report = new TestReport();
            report.setMessage(testResults.get(i).getTestName());
            report.setStatus(new StatusInfo(testResults.get(i).getOutcome().isPassed(), testResults.get(i).getOutcome().getReason()));

            ArrayList<Reporter> reporters = new ArrayList<>();
            // Each entry of the result's data map becomes one Reporter carrying the key and the
            // value, so a result with an empty map gets an empty reporter list.
            for (Map.Entry<String, String> entry : testResults.get(i).getData().entrySet()) {
               com.selletor.utils.LogUtil.log("Data", "Key = " + entry.getKey() + ", Value = " + entry.getValue());
                Reporter reporter = new Reporter();
                reporter.logError(entry.getKey());
                reporter.logWarning(entry.getValue());

                reporters.add(reporter);
            }

            report.setReporters(reporters);

            data.add(report);
        }
        com.selletor.utils.LogUtil.log("onAllTestFinished", testResults.size() + "");

        Intent intent = new Intent();
        // ArrayList is Serializable, so this resolves to putExtra(String, Serializable); the
        // caller reads it back under the key "data".
        intent.putExtra("data", data);
        // The result must be set before finish() so that it is delivered to the activity that
        // started this one for a result.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tester);
        context = this;
        preferences = new com.selletor.utils.AppPrefs(this);
        bannerAdUnitId = getResources().getString(R.string.admob_app_banner_detail);

        // The Mobile Ads SDK is initialised with the app id before the AdView is built and asked
        // to load.
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
        final AdView adView = new AdView(context);
        adView.setAdSize(AdSize.m);
        // The ad unit id has to be set before loadAd; it comes from the static field filled a few
        // lines above.
        adView.setAdUnitId(bannerAdUnitId);
        FrameLayout layoutAd = findViewById(R.id.layoutAd);
        layoutAd.addView(adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);


        // The listener is attached after loadAd. Each override calls super and then logs a fixed
        // label; onAdFailedToLoad also logs the code it receives.
        adView.setAdListener(new AdListener() {
            @Override
            public void a() {
                super.a();
                com.selletor.utils.LogUtil.log("AD", "CLOSED");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                com.selletor.utils.LogUtil.log("AD", "FAILED TO LOAD " + i);
            }

            @Override
            public void b() {
                super.b();
                com.selletor.utils.LogUtil.log("AD", "IMPRESSION");

            }

            @Override
            public void c() {
                super.c();
                com.selletor.utils.LogUtil.log("AD", "LEFT APP");

            }

            @Override
            public void d() {
                super.d();
                com.selletor.utils.LogUtil.log("AD", "LOADED");

            }

            @Override
            public void e() {
                super.e();
                com.selletor.utils.LogUtil.log("AD", "OPENED");

            }

            @Override
            public void o() {
                super.o();
                com.selletor.utils.LogUtil.log("AD", "CLICKED");

            }


        });


        // The order of addItem calls is the order handed to the fragment. A non-premium user gets
        // six tests: WIFI, GPS, FRONT_CAMERA, REAR_CAMERA, MIC, BATTERY. A premium user on a
        // device with a proximity sensor gets twelve, with BLUETOOTH first and PROXIMITY_SENSOR
        // last.
        StringList tests = new StringList();
        if (preferences.isPremiumUser()) {
            tests.addItem("BLUETOOTH");
        }
        tests.addItem("WIFI");
        tests.addItem("GPS");
        tests.addItem("FRONT_CAMERA");
        tests.addItem("REAR_CAMERA");
        tests.addItem("MIC");
        if (preferences.isPremiumUser()) {
            tests.addItem("VOLUME_BUTTON");
            tests.addItem("TOUCH_SENSITIVITY");
            tests.addItem("VIBRATION");
            tests.addItem("SPEAKER");
        }
        tests.addItem("BATTERY");
        // PROXIMITY_SENSOR is added only when the device reports the feature and the user is
        // premium; failing either check leaves it out.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY)) {
            if (preferences.isPremiumUser())
                tests.addItem("PROXIMITY_SENSOR");
        }

        // The fragment receives the list built above and is placed in layoutTester, in place of
        // the one that a re-created activity gets back from its saved state.
        HardwareListFragment fragment = HardwareListFragment.newInstance(tests);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.layoutTester, fragment);
        transaction.commit();
    }
}
