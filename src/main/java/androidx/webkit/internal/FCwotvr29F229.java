/*
 * Final class that declares no fields, methods or explicit constructors at all.
 */
package androidx.webkit.internal;

public final class FCwotvr29F229 {}
