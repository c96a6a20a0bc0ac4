/*
 * Declares an empty final class; it holds no members or behavior.
 */
package androidx.appcompat.graphics.drawable;

public final class IkasyV209 {}
