/*
 * Declares an empty final class; nothing here holds state or runs.
 */
package androidx.core.content;

public final class KVbvolNsKa216 {}
