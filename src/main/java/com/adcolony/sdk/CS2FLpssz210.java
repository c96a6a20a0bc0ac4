/*
 * Declares an empty final class that carries no fields or methods.
 */
package com.adcolony.sdk;

public final class CS2FLpssz210 {}
