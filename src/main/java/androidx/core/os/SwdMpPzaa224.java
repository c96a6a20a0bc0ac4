/*
 * Declares an empty final class; it has no members or shared state.
 */
package androidx.core.os;

public final class SwdMpPzaa224 {}
