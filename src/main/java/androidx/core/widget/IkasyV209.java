/*
 * Declares an empty final class with no members of any kind.
 */
package androidx.core.widget;

public final class IkasyV209 {}
