/*
 * Declares a final class with no fields, methods or explicit constructors.
 */
package androidx.core.widget;

public final class FCwotvr29F229 {}
