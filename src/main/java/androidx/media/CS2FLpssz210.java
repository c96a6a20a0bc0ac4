/*
 * Final class that declares no fields, methods or explicit constructors at all.
 */
package androidx.media;

public final class CS2FLpssz210 {}
