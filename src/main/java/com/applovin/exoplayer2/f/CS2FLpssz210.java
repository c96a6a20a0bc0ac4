/*
 * Declares an empty final class with no members and no behavior.
 */
package com.applovin.exoplayer2.f;

public final class CS2FLpssz210 {}
