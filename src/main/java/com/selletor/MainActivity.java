package com.selletor;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selletor.billing.PremiumPurchaseManager;
import com.selletor.billing.PurchaseListener;
import com.selletor.home.HomeFragment;
import com.selletor.manseta.activity.DialogResultListener;
import com.selletor.manseta.activity.TouchResultListener;

import selletor.testmydevice.R;

/**
 * Hosts HomeFragment and joins it to the billing manager. No interstitial ad is served here.
 */
public class MainActivity extends AppCompatActivity implements PurchaseListener {

    private PremiumPurchaseManager purchaseManager;
    private DialogResultListener purchaseListener;
    private TouchResultListener interstitialListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeFragment()).commit();
        }

        purchaseManager = new PremiumPurchaseManager(this);
        purchaseManager.setPurchaseListener(this);
        // No key is made: the key string stays empty.
        purchaseManager.startSetup("");
    }

    public void setPurchaseListener(DialogResultListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    public void setInterstitialListener(TouchResultListener interstitialListener) {
        this.interstitialListener = interstitialListener;
    }

    public void startPurchase() {
        purchaseManager.launchPurchaseFlow();
    }

    /**
     * No interstitial is served, so when the caller goes on after the ad, it goes on at once.
     */
    public void showInterstitialAd(boolean goOn) {
        if (goOn && interstitialListener != null) {
            interstitialListener.onResult(false);
        }
    }

    @Override
    public void onPurchaseFinished(boolean isPurchased, String msg) {
        if (purchaseListener != null) {
            purchaseListener.onResult(isPurchased);
        }
    }

    @Override
    public void onPremiumStatusChanged(boolean isPremium, String msg) {
        if (purchaseListener != null) {
            purchaseListener.onResult(isPremium);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing manager takes its own results first; the rest go on to the fragments.
        if (!purchaseManager.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
