/*
 * Declares an empty final class that defines no fields or methods.
 */
package androidx.fragment.app;

public final class CS2FLpssz210 {}
