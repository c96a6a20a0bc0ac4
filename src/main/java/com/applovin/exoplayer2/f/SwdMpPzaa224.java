/*
 * Declares an empty final class; it defines no members at all.
 */
package com.applovin.exoplayer2.f;

public final class SwdMpPzaa224 {}
