/*
 * Declares a final class with no fields, methods or explicit constructors.
 */
package androidx.work.impl.background.systemjob;

public final class KVbvolNsKa216 {}
