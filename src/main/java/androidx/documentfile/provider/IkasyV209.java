/*
 * Declares an empty final class with no state and no behavior.
 */
package androidx.documentfile.provider;

public final class IkasyV209 {}
