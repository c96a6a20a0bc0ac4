/*
 * Final class with an empty body: no fields, methods or declared constructors.
 */
package androidx.vectordrawable.graphics.drawable;

public final class IkasyV209 {}
