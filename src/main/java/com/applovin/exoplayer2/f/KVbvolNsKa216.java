/*
 * Declares an empty final class that stores no state and runs nothing.
 */
package com.applovin.exoplayer2.f;

public final class KVbvolNsKa216 {}
