/*
 * Declares a final class with no fields, methods or explicit constructors.
 */
package androidx.core.view.accessibility;

public final class SwdMpPzaa224 {}
