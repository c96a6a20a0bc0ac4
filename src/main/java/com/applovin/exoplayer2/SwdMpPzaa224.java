/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.applovin.exoplayer2;

public final class SwdMpPzaa224 {}
