/*
 * Callbacks that report a finished purchase and the premium state found.
 */
package com.selletor.billing;

public interface PurchaseListener {
	void onPurchaseFinished(boolean isPurchased, String msg);
	void onPremiumStatusChanged(boolean isPremium, String msg);
}
