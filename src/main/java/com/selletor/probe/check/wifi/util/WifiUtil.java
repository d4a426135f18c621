/*
 * Static Wi-Fi helpers built on WifiManager and PackageManager, used by the Wi-Fi steps. They
 * cover feature, enabled and connection queries, a request to enable Wi-Fi, and an asynchronous
 * scan. startScan registers a one-shot ScanResultReceiver on the application context before it
 * asks for a scan. The receiver turns the next scan-results broadcast into a single boolean on
 * ScanCallback and then unregisters itself.
 */
package com.selletor.probe.check.wifi.util;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.core.content.ContextCompat;

import java.util.List;

public class WifiUtil {

    public static boolean isConnected(Context context) {

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {

            WifiInfo connInfo = wifiManager.getConnectionInfo();
            // getNetworkId returns -1 when the device is not associated with a network, so a
            // non-null info with any other id counts as connected.
            if (connInfo != null && connInfo.getNetworkId() != -1) {
                return true;
            }

        }
        return false;
    }

    public static boolean startScan(Context context, ScanCallback callback) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The receiver is registered before the scan starts, so a results broadcast can't arrive
        // before it listens.
        // A scan that does not start unregisters it again, so no later broadcast calls back.
        ScanResultReceiver receiver = new ScanResultReceiver(callback);
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        try {
            // A false return from startScan and a SecurityException are handled the same way: both
            // fall through to the unregister and return false.
            if (wifiManager.startScan())
                return true;
        } catch (SecurityException e) {
        }
        context.getApplicationContext().unregisterReceiver(receiver);
        return false;
    }

    public static void enableWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
    }

    /**
     * Receiver that lives for one scan and forwards a single outcome to its callback.
     */
    private static class ScanResultReceiver extends BroadcastReceiver {

        private ScanCallback callback;

        ScanResultReceiver(ScanCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                List<ScanResult> scanResults;
                // Success needs fine or coarse location permission plus at least one scan result.
                // A missing permission, a null list or an empty list reports false. The assignment
                // inside the condition runs only when a permission is granted.
                if ((ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                        && (scanResults = wifiManager.getScanResults()) != null && scanResults.size() > 0) {
                    callback.onResult(true);
                } else {
                    callback.onResult(false);
                }
                // The receiver is unregistered on the application context, where startScan
                // registered it, so a later broadcast can't reach the callback again.
                context.getApplicationContext().unregisterReceiver(this);
            }
        }
    }

    public static boolean hasWifiFeature(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI);
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    public interface ScanCallback {
        void onResult(boolean result);
    }
}
