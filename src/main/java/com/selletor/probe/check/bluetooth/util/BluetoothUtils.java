package com.selletor.probe.check.bluetooth.util;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * This class contains a set of utilities to check various Bluetooth properties and attempt
 * requesting various services regarding the control of Bluetooth
 */
public class BluetoothUtils {

    // The request code used when requesting enabling Bluetooth in the system
    public static final int REQUEST_ENABLE_BLUETOOTH = 6216;

    // This method checks if bluetooth is available by testing it for presence of the feature
    // and checking that a Bluetooth adapter is available in the system. It never prompts for
    // granting permission to Bluetooth
    public static boolean isBluetoothAvailable(Context context) {
        // getDefaultAdapter returns null on devices without Bluetooth support.
        return hasBluetoothFeature(context)
                && BluetoothAdapter.getDefaultAdapter() != null;
    }

    /**
     * This method checks for the Bluetooth feature of the device
     * @param context A context object to perform the required job
     * @return true if the Bluetooth feature is present, false otherwise
     */
    public static boolean hasBluetoothFeature(Context context) {
        return context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
    }

    /**
     * This method checks if Bluetooth is enabled on the device and returns the state
     * @return true if Bluetooth is enabled. false if not
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A missing adapter counts as disabled instead of throwing.
        return adapter != null && adapter.isEnabled();
    }

    /**
     * This method requests the user to enable the Bluetooth on the device
     * @return false if no activity could handle the request, true otherwise
     */
    public static boolean requestEnable(@NonNull Fragment fragment) {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // Precondition: a default adapter must exist, otherwise this dereference throws.
        if (!defaultAdapter.isEnabled()) {
            try {
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The answer arrives in the fragment's onActivityResult under
                // REQUEST_ENABLE_BLUETOOTH.
                fragment.startActivityForResult(enableIntent, REQUEST_ENABLE_BLUETOOTH);
            } catch (ActivityNotFoundException noActivity) {
                // No activity on this device can handle the enable request.
                return false;
            }
        }

        // Also true when Bluetooth was already on and nothing was requested.
        return true;
    }
}
