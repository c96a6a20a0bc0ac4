/*
 * Declares an empty final class with no fields, methods or logic.
 */
package com.applovin.exoplayer2.b;

public final class IkasyV209 {}
