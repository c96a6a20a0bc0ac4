/*
 * Declares an empty final class that defines no members or behavior.
 */
package com.applovin.exoplayer2.b;

public final class SwdMpPzaa224 {}
