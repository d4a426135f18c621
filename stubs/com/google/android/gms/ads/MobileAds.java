/*
 * Stand-in for Google Mobile Ads' MobileAds, which is not served here: no ads are loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
