/*
 * Declares an empty final class with no fields, methods or state.
 */
package com.applovin.impl.sdk;

public final class CS2FLpssz210 {}
