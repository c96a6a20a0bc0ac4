/*
 * Stand-in for Play Billing's result type under the name the in-tree listener shims
 * (IkasyV209, KVbvolNsKa216) give it; nothing in the project creates one.
 */
package com.android.billingclient.api;

public final class XWPua214 {
}
