/*
 * Declares an empty final class that holds no state and no methods.
 */
package androidx.core.widget;

public final class CS2FLpssz210 {}
