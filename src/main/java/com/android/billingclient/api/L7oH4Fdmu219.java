/*
 * An immutable pair of an integer code and an optional message, both fixed by the constructor.
 */
package com.android.billingclient.api;

import androidx.annotation.Nullable;

public final class L7oH4Fdmu219 {

    private final int bx5302;
    /**
     * May be null, because the constructor stores whatever message it is given without checking
     * it.
     */
    @Nullable
    private final String n2Ye303;

    public L7oH4Fdmu219(int code, @Nullable String message) {
        this.bx5302 = code;
        this.n2Ye303 = message;
    }
}
