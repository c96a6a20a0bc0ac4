/*
 * Declares an empty final class; it holds no members or logic.
 */
package androidx.fragment.app;

public final class IkasyV209 {}
