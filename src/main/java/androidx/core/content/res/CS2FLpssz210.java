/*
 * Declares an empty final class with no fields, methods or logic.
 */
package androidx.core.content.res;

public final class CS2FLpssz210 {}
