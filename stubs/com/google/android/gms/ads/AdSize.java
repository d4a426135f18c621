/*
 * Stand-in for Google Mobile Ads' AdSize; m is the banner size its caller asks for.
 */
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize m = new AdSize();
}
