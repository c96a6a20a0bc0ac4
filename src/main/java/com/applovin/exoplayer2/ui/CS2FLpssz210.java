/*
 * Declares an empty final class that carries no fields or behavior.
 */
package com.applovin.exoplayer2.ui;

public final class CS2FLpssz210 {}
