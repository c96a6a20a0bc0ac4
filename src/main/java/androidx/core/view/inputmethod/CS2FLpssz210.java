/*
 * Declares a final class that has no fields, methods or explicit constructors.
 */
package androidx.core.view.inputmethod;

public final class CS2FLpssz210 {}
