/*
 * Stand-in for Google Mobile Ads' AdListener; no ad is served, so nothing calls it.
 * The callbacks keep their callers' names: a() closed, b() impression, c() left the app,
 * d() loaded, e() opened, o() clicked.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void o() {
    }
}
