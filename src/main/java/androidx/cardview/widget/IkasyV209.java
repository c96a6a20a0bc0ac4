/*
 * Declares an empty final class with no members and no behavior.
 */
package androidx.cardview.widget;

public final class IkasyV209 {}
