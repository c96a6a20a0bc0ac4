/*
 * Final class that declares no fields, methods or explicit constructors at all.
 */
package androidx.core.view.accessibility;

public final class KVbvolNsKa216 {}
