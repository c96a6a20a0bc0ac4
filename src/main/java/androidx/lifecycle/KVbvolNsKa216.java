/*
 * Declares a final class with no fields, methods or explicit constructors.
 */
package androidx.lifecycle;

public final class KVbvolNsKa216 {}
