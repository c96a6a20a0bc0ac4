/*
 * Declares an empty final class; nothing in it runs or stores data.
 */
package androidx.core.widget;

public final class E4tylaz244 {}
