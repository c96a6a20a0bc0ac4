/*
 * Declares a final class that has no fields, methods or explicit constructors.
 */
package androidx.core.widget;

public final class L7oH4Fdmu219 {}
