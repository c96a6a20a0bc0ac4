/*
 * Final class with an empty body: no fields, methods or declared constructors.
 */
package androidx.core.view;

public final class IkasyV209 {}
