/*
 * Declares an empty final class with no members of any kind.
 */
package com.applovin.exoplayer2.ui;

public final class KVbvolNsKa216 {}
