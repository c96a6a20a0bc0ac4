/*
 * Declares an empty final class with no fields, methods or state.
 */
package androidx.appcompat.graphics.drawable;

public final class CS2FLpssz210 {}
