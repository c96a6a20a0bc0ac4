/*
 * Captures a fullscreen ad, an ad unit id, a placement and an activity for a
 * MaxFullscreenAdImpl.e_2 callback. The no-argument callback calls MaxFullscreenAdImpl.K307 with
 * exactly those stored values, and the error callback passes this instance and the MaxError to
 * B9222.bx5302.
 */
package com.applovin.impl.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxError;

public final class KVbvolNsKa216 implements MaxFullscreenAdImpl.e_2 {
    public final MaxFullscreenAdImpl bx5302;
    public final String n2Ye303;
    public final String tNw304;
    public final Activity B305;

    public KVbvolNsKa216(MaxFullscreenAdImpl fullscreenAd, String adUnitId, String placement, Activity activity) {
        this.bx5302 = fullscreenAd;
        this.n2Ye303 = adUnitId;
        this.tNw304 = placement;
        this.B305 = activity;
    }

    @Override
    public final void a() {
        // The fields are final, so every call here repeats K307 with the same four arguments.
        MaxFullscreenAdImpl.K307(bx5302, n2Ye303, tNw304, B305);
    }

    @Override
    public void a(MaxError e) {
        B9222.bx5302(this, e);
    }
}
