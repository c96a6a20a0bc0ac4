/*
 * Declares a final class with no fields, methods or explicit constructors.
 */
package androidx.webkit.internal;

public final class CS2FLpssz210 {}
