/*
 * Declares a final class that has no fields, methods or explicit constructors.
 */
package androidx.work.impl.background.systemjob;

public final class CS2FLpssz210 {}
