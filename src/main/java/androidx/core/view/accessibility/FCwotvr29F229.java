/*
 * Declares a final class that has no fields, methods or explicit constructors.
 */
package androidx.core.view.accessibility;

public final class FCwotvr29F229 {}
