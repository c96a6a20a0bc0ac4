/*
 * Declares an empty interface that can serve only as a type marker.
 */
package com.android.billingclient.api;

public interface SwdMpPzaa224 {
}
