/*
 * Declares an empty final class with no state and no methods.
 */
package com.applovin.exoplayer2.m;

public final class CS2FLpssz210 {}
