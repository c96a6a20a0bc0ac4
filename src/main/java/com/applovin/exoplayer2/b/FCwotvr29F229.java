/*
 * Declares an empty final class; it holds no members or state.
 */
package com.applovin.exoplayer2.b;

public final class FCwotvr29F229 {}
