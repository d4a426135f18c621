/*
 * Stand-in for Google Play's in-app billing service, which is not rebuilt here. It answers
 * unpaid: setup succeeds, the inventory holds only what a test's own call to setOwnedPurchases
 * put there (nothing otherwise), and every purchase flow ends as cancelled by the user.
 */
package com.selletor.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillingClient {

    private static final List<Purchase> ownedPurchases = new ArrayList<>();

    public interface SetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface QueryInventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface PurchaseFinishedListener {
        void onIabPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public BillingClient(Context context, String publicKey) {
    }

    /**
     * For tests only: replaces what the user owns; no arguments leaves nothing owned.
     */
    public static void setOwnedPurchases(Purchase... purchases) {
        ownedPurchases.clear();
        ownedPurchases.addAll(Arrays.asList(purchases));
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(SetupFinishedListener listener) {
        listener.onSetupFinished(new BillingResult(0, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryListener listener) throws ServiceException {
        listener.onQueryInventoryFinished(new BillingResult(0, "Inventory refresh successful."),
                new Inventory(new ArrayList<>(ownedPurchases)));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            PurchaseFinishedListener listener, String developerPayload) {
        listener.onIabPurchaseFinished(new BillingResult(1, "User cancelled."), null);
    }

    /**
     * No billing screen is ever started, so no activity result is this client's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
