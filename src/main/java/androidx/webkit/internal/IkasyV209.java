/*
 * Declares a final class that has no fields, methods or explicit constructors.
 */
package androidx.webkit.internal;

public final class IkasyV209 {}
