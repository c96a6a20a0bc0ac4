/*
 * Declares an empty final class with no members and no behavior.
 */
package androidx.work.impl.constraints.trackers;

public final class IkasyV209 {}
