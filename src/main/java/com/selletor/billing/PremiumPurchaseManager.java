package com.selletor.billing;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.selletor.customviews.ToastUtils;
import com.selletor.utils.AppPrefs;
import com.selletor.utils.LogUtil;

public class PremiumPurchaseManager {
	private BillingClient billingClient;
	private Activity activity;
	private String publicKey = "";
	private String payload = "MANSETA_PAYLOAD_STRING";
	private PurchaseListener purchaseListener;
	private AppPrefs premiumStore;

	public PremiumPurchaseManager(Activity activity) {
		this.activity = activity;
	}

	private void applyPremium() {

		premiumStore.setPremiumUser(true);
	}

	public void launchPurchaseFlow() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					billingClient.launchPurchaseFlow(activity, "premium", 10111,
							purchaseFinishedListener, payload);
				} catch (Exception ignored) {
					Toast.makeText(activity,
							"Purchase flow in progress. Restart the app",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public void setPurchaseListener(PurchaseListener purchaseListener) {
		this.purchaseListener = purchaseListener;
	}

	void showMessage(String msg) {
		ToastUtils.showShortToast(activity,"Purchase cancelled");
	}

	public boolean handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		Log.d("BillGates", "onActivityResult(" + requestCode + ","
				+ resultCode + "," + data);
		if (billingClient == null)
			return true;
		if (!billingClient.handleActivityResult(requestCode, resultCode, data)) {
			return false;
		} else {
			LogUtil.log("BillGates", "onActivityResult handled by IABUtil.");
			return true;
		}
	}

	// Callback for when a purchase is finished
	BillingClient.PurchaseFinishedListener purchaseFinishedListener = new BillingClient.PurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(BillingResult result,
				Purchase purchase) {
			LogUtil.log("BillGates", "Purchase finished: " + result
					+ ", purchase: " + purchase);
			if (billingClient == null)
				return;

			if (result.isFailure()) {
				showMessage("Error purchasing: " + result);
			if (purchaseListener != null)
				purchaseListener.onPurchaseFinished(false,
						result.getMessage());
			else
				LogUtil.log("BillGates", "Purchase listener is not set");

				return;

			}
			if (!verifyPurchase(purchase)) {
				showMessage("Error purchasing. Authenticity verification failed.");
			if (purchaseListener != null)
				purchaseListener.onPurchaseFinished(false,
						"Payload not matching");
			else
				LogUtil.log("BillGates", "Purchase listener is not set");

				return;
			}

			LogUtil.log("BillGates", "Purchase successful.");

			if (purchase.getSku().equals("premium")) {
				Toast.makeText(activity,
						"Congratulations...!!! You have successfully upgraded to premium.",
						Toast.LENGTH_LONG).show();
				applyPremium();

				if (purchaseListener != null)
					purchaseListener.onPurchaseFinished(true,
							result.getMessage());
				else
					LogUtil.log("BillGates", "Purchase listener is not set");

			}
		}
	};

	boolean verifyPurchase(Purchase purchase) {
		// The developer payload must match the one sent with the purchase request.
		String developerPayload = purchase.getDeveloperPayload();

		return payload.equals(developerPayload);
	}

	/**
	 * Sets up in-app billing and then queries the items we own.
	 *
	 * @param publicKey
	 *            Billing public key
	 */
	public void startSetup(String publicKey) {
		// Create the helper, passing it our activity and the public key
		Log.d("BillGates", "Creating IAB helper.");
		this.publicKey = publicKey;

		billingClient = new BillingClient(activity, publicKey);
		premiumStore = new AppPrefs(activity);
		billingClient.enableDebugLogging(false);

		// Start setup. The specified listener will be called once setup
		// completes.
		LogUtil.log("BillGates", "Starting setup.");
		billingClient
				.startSetup(new BillingClient.SetupFinishedListener() {
					@Override
					public void onSetupFinished(BillingResult result) {
						LogUtil.log("BillGates", "Setup finished.");

						if (!result.isSuccess()) {
							// There was a problem setting up billing.
							return;
						}

						// Have we been disposed of in the meantime? If so, quit.
						if (billingClient == null)
							return;

						// IAB is fully set up. Now, let's get an inventory of stuff we
						// own.
						LogUtil.log("BillGates",
								"Setup successful. Querying inventory.");

						try {
							billingClient.queryInventoryAsync(queryInventoryListener);

						} catch (ServiceException e) {
							e.printStackTrace();
						}
					}
				});

	}

	// Listener that's called when we finish querying the items we own
	BillingClient.QueryInventoryListener queryInventoryListener = new BillingClient.QueryInventoryListener() {
		@Override
		public void onQueryInventoryFinished(BillingResult result,
				Inventory inventory) {
			LogUtil.log("BillGates", "Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (billingClient == null)
				return;

			// Is it a failure?
			if (result.isFailure())
				return;

			LogUtil.log("BillGates", "Query inventory was successful.");

			// Do we have the premium upgrade?
			Purchase premiumPurchase = inventory.getPurchase("premium");

			if (premiumPurchase != null && verifyPurchase(premiumPurchase)) {
				premiumStore.setPremiumUser(true);
			}

			LogUtil.log("isPremium", premiumStore.isPremiumUser() + "");


			if (premiumStore.isPremiumUser()) {
				applyPremium();
				if (purchaseListener == null)
					LogUtil.log("BillGates", "Purchase listener is not set");
				else
					purchaseListener.onPremiumStatusChanged(true,
							result.getMessage());
			} else {

				if (purchaseListener == null)
					LogUtil.log("BillGates", "Purchase listener is not set");
				else
					purchaseListener.onPremiumStatusChanged(false,
							result.getMessage());
			}

			LogUtil.log("BillGates",
					"User has "
							+ (premiumStore.isPremiumUser() ? "REMOVED ADS"
									: "NOT REMOVED ADS"));

			LogUtil.log("BillGates",
					"Initial inventory query finished; enabling main UI.");
		}
	};
}
