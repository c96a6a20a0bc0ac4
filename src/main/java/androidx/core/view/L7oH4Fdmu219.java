/*
 * Declares a final class with no fields, methods or explicit constructors.
 */
package androidx.core.view;

public final class L7oH4Fdmu219 {}
