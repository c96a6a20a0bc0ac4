/*
 * Binds a MaxFullscreenAdImpl.c_2 owner to a MaxAd for a MaxFullscreenAdImpl.e_2 callback. The
 * no-argument callback calls the static c_2.bx5302 with that pair, and errors go to B9222.bx5302
 * together with this instance.
 */
package com.applovin.impl.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public final class L7oH4Fdmu219 implements MaxFullscreenAdImpl.e_2 {
    public final MaxFullscreenAdImpl.c_2 bx5302;
    public final MaxAd n2Ye303;

    public L7oH4Fdmu219(MaxFullscreenAdImpl.c_2 owner, MaxAd ad) {
        this.bx5302 = owner;
        this.n2Ye303 = ad;
    }

    @Override
    public final void a() {
        MaxFullscreenAdImpl.c_2.bx5302(bx5302, n2Ye303);
    }

    @Override
    public void a(MaxError e) {
        B9222.bx5302(this, e);
    }
}
