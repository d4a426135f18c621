/*
 * Runs as an Android service that owns one TestRunner and lets other components mark the runner's
 * current test component as passed or failed. Binding hands out a LocalBinder, from which callers
 * get the service and then the runner. Start intents carrying hardware_type and test_status report
 * a result for the current component only when its name matches hardware_type.
 */
package com.selletor.manseta.psar442v;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.selletor.diagnostics.TestRunner;
import com.selletor.utils.LogUtil;

import java.util.ArrayList;

public class MansetaService extends Service {

    private final IBinder binder = new LocalBinder(this);
    private TestRunner testManager;

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.log("Service", "OnBind");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The runner is built with an empty list and exists only after onCreate, so getTestManager
        // returns null before then.
        testManager = new TestRunner(this, new ArrayList<>());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        LogUtil.log("Service", "OnStartCommand");

        // Both extras must be present; a null intent or one missing either extra is only logged.
        if (intent !=null && intent.hasExtra("hardware_type") && intent.hasExtra("test_status")) {
            LogUtil.log("Service","OnStartCommandTestEvent");
            handleTestEvent(intent.getStringExtra("hardware_type"), intent.getBooleanExtra("test_status", true), intent.getStringExtra("failure_reason"));
        }

        // Not sticky, so a killed service is not recreated until something starts it again.
        return START_NOT_STICKY;

    }

    private void handleTestEvent(String type, Boolean passed, String failReason) {
        // A result naming any component other than the current one, or arriving with no current
        // component, is dropped.
        if (!TextUtils.isEmpty(type) && testManager.getCurrentComponent() != null && type.equals(testManager.getCurrentComponent().getName())) {
            if (passed) {
                testManager.getCurrentComponent().pass();
            } else {
                // A missing or empty reason is reported as TEST_FAILED.
                if (TextUtils.isEmpty(failReason))
                    testManager.getCurrentComponent().fail("TEST_FAILED");
                else
                    testManager.getCurrentComponent().fail(failReason);
            }
        }
    }

    public class LocalBinder extends Binder {
        final MansetaService service;

        public LocalBinder(MansetaService service) {
            this.service = service;
        }

        public MansetaService getService() {
            return service;
        }
    }

    public TestRunner getTestManager() {
        return testManager;
    }



}
