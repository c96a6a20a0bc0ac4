/*
 * Final class with an empty body: no fields, methods or declared constructors.
 */
package androidx.core.view.accessibility;

public final class E4tylaz244 {}
