/*
 * Declares an empty final class; nothing here stores data or runs.
 */
package androidx.work.impl.constraints.trackers;

public final class CS2FLpssz210 {}
