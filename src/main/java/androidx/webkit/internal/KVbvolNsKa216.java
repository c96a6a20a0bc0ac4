/*
 * Final class with an empty body: no fields, methods or declared constructors.
 */
package androidx.webkit.internal;

public final class KVbvolNsKa216 {}
