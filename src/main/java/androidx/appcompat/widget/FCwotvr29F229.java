/*
 * Declares an empty final class that carries no fields or methods.
 */
package androidx.appcompat.widget;

public final class FCwotvr29F229 {}
