/*
 * Final class with an empty body: no fields, methods or declared constructors.
 */
package androidx.core.view.inputmethod;

public final class IkasyV209 {}
