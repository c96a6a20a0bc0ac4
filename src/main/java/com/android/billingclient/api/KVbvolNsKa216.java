/*
 * A single-method callback that receives a non-null XWPua214 billing result together with its
 * purchase token.
 */
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public interface KVbvolNsKa216 {

    void bx5302(@NonNull XWPua214 billingResult, @NonNull String purchaseToken);
}
