/*
 * A single-method callback that takes a non-null XWPua214, so it can be given as a lambda.
 */
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public interface IkasyV209 {
    void bx5302(@NonNull XWPua214 res);
}
