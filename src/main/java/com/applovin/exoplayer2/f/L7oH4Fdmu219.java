/*
 * Declares an empty final class with no fields, methods or logic.
 */
package com.applovin.exoplayer2.f;

public final class L7oH4Fdmu219 {}
