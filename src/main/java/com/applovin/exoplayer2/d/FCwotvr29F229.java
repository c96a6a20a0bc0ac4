/*
 * Declares an empty final class with no fields, methods or state.
 */
package com.applovin.exoplayer2.d;

public final class FCwotvr29F229 {}
