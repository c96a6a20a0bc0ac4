/*
 * Declares a final class that has no fields, methods or explicit constructors.
 */
package androidx.media;

public final class IkasyV209 {}
