/*
 * Declares an empty final class; it carries no fields or methods.
 */
package androidx.documentfile.provider;

public final class CS2FLpssz210 {}
