/*
 * Declares a deprecated interface with no methods, so implementing it adds nothing.
 */
package com.android.billingclient.api;

@Deprecated
public interface FCwotvr29F229 {
}
