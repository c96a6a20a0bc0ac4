/*
 * Declares an empty final class; it holds no fields or methods.
 */
package com.applovin.exoplayer2.f;

public final class IkasyV209 {}
