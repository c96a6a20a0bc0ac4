/*
 * Final class with an empty body: no fields, methods or declared constructors.
 */
package androidx.work.impl.background.systemjob;

public final class IkasyV209 {}
