/*
 * Final class with an empty body: no fields, methods or declared constructors.
 */
package androidx.core.widget;

public final class SwdMpPzaa224 {}
